/*
 * Collects API states for one topic's reaction list and uses them to drive the forum view model's
 * reactions dialog. An error removes the topic on a 404 and otherwise goes to the view model's
 * error handler. Loading either shows a shimmer in an already open dialog for this topic, or
 * pauses playback and opens a new Reactions dialog. Success builds a titled list and pushes it
 * into any open Reactions dialog. It then syncs the topic's reaction summary to the data manager.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.toUiData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class TopicReactionsCollector(private val shimmerCount: Int, private val forumViewModel: ForumViewModel, private val topicId: Int) :
    FlowCollector<ApiState<List<ReactedUserInfoResponse>>> {

    override suspend fun emit(value: ApiState<List<ReactedUserInfoResponse>>) {
        val uiLikes = when (value) {
            is ApiState.Error -> {
                // Both error paths return, so neither the dialog update nor the sync below runs.
                if (value.apiCode == 404) {
                    forumViewModel.removeTopicAndShowToast(topicId, value.message)
                    return
                }
                forumViewModel.onTopicReactionsError(topicId, value)
                return
            }
            is ApiState.Loading -> {
                val loadingUiState = TopicReactionPageUiState.Loading(shimmerCount)
                val currentState = forumViewModel._dialogState.value as? ForumDialogState.Reactions
                // The dialog is reused only when it already shows this topic. Otherwise playback
                // is paused on Main before the dialog state is replaced.
                if (currentState != null && currentState.topicId == topicId) {
                    currentState.updateUiState(loadingUiState)
                    return
                } else {
                    withContext(Dispatchers.Main) {
                        forumViewModel.forumExoPlayerPool.pausePlayingPlayer()
                    }
                    forumViewModel._dialogState.update {
                        ForumDialogState.Reactions(topicId, _uiState = MutableStateFlow(loadingUiState))
                    }
                    return
                }
            }
            is ApiState.Success -> value.data.mapNotNull { it.toUiData() }
        }
        val uiState = TopicReactionPageUiState.Success(
            title =
            if (uiLikes.size > 1) forumViewModel.appContext.getString(R.string.reactions_to_this_post, uiLikes.size)
            else forumViewModel.appContext.getString(R.string.reaction_to_this_post, uiLikes.size),
            listOfReactionData = uiLikes.toImmutableList()
        )
        val currentState = forumViewModel._dialogState.value as? ForumDialogState.Reactions
        // With no Reactions dialog open, the success state is dropped, but the sync below still
        // runs.
        currentState?.let {
            it.updateUiState(uiState)
            // If the dialog belonged to another topic, playback is paused and the dialog is
            // retargeted to this topic.
            if (it.topicId != topicId) {
                withContext(Dispatchers.Main) {
                    forumViewModel.forumExoPlayerPool.pausePlayingPlayer()
                }
                forumViewModel._dialogState.update { _ ->
                    it.copy(topicId = topicId)
                }
            }
        }
        // Distinct reactions present on the topic, in order of first appearance
        val data = TopicReactionSyncData(topicId, uiLikes.mapNotNull { it.reaction }
            .distinct().toImmutableList(), uiLikes.size, -1)
        // The count passed is uiLikes.size, which includes entries that have no reaction.
        forumViewModel.lazyForumDataManager.get().syncTopicData(data)
    }
}
