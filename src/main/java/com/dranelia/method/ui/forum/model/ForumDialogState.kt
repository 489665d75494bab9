/*
 * Sealed set of dialog states for a forum screen, where StandBy stands for no dialog and each
 * other case carries the ids its dialog needs. Reactions alone holds mutable state: it wraps a
 * MutableStateFlow that callers push into through updateUiState and read only through uiState.
 */
package com.dranelia.method.ui.forum.model

import com.dranelia.method.model.TopicResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

sealed class ForumDialogState {
    data class EditTopicDialog(
        val topicId: Int,
        val topicData: TopicResponse?
    ) : ForumDialogState()

    data class ConfirmDeleteTopic(
        val topicId: Int
    ) : ForumDialogState()

    data class Reactions(
        val topicId: Int,
        private val _uiState: MutableStateFlow<TopicReactionPageUiState>
    ) : ForumDialogState() {
        val uiState = _uiState.asStateFlow()

        fun updateUiState(newUiState: TopicReactionPageUiState) {
            _uiState.update {
                newUiState
            }
        }
    }

    data class Search(
        val message: String
    ) : ForumDialogState()

    data object StandBy : ForumDialogState()

    data class Replies(
        val forumId: Int?,
        val topicId: Int,
        val sendNewReplyUiData: SendNewReplyUiData = SendNewReplyUiData(),
        val contentPagerUiState: TopicRepliesPagerUiState = TopicRepliesPagerUiState()
    ) : ForumDialogState()
}
