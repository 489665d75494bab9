/*
 * Sends the suggested item to the mention callback. The cast throws ClassCastException when the
 * item is a SuggestUserData that is not a MentionUserData.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData

private class SuggestMentionItemSelectOtherAction(
    private val onMentionItemSelected: (mention: MentionUserData) -> Unit,
    private val item: SuggestUserData,
) : () -> Unit {
    override fun invoke() = onMentionItemSelected(item as MentionUserData)
}
