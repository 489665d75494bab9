/*
 * Passes the suggestion to onMentionItemSelected. It works only when the item is a
 * MentionUserData, since any other SuggestUserData fails the cast.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData

private class SuggestMentionItemSelectAction(
    private val onMentionItemSelected: (mention: MentionUserData) -> Unit,
    private val item: SuggestUserData,
) : () -> Unit {
    override fun invoke() = onMentionItemSelected(item as MentionUserData)
}
