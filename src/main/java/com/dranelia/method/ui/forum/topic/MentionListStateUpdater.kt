/*
 * Replaces the view model's mention suggestion list with the given list, discarding the previous
 * value rather than merging into it.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.ui.forum.model.SuggestUserData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.update

internal class MentionListStateUpdater(
    private val viewModel: TopicViewModelV2
) {
    suspend operator fun invoke(updatedList: ImmutableList<SuggestUserData>) {
        viewModel._mentionListState.update { updatedList }
    }
}
