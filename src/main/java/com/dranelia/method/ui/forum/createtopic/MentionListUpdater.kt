/*
 * Replaces the view model's mention suggestion state with the given list, and the previous value
 * is discarded.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.ui.forum.model.SuggestUserData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.update

internal class MentionListUpdater(
    private val viewModel: CreateTopicViewModel
) {
    suspend operator fun invoke(list: ImmutableList<SuggestUserData>) {
        // The update lambda ignores the old value, so the latest call wins.
        viewModel._mentionListState.update { list }
    }
}
