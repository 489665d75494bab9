/*
 * States the forum subscription screen can render: the forum list, loading, closing the bottom
 * sheet, a success with a message and title, or an error tagged with ForumSubscribeErrorType. The
 * forumId of SubscribeSuccess defaults to null.
 */
package com.dranelia.method.ui.forum.firstSubscribe

import com.dranelia.method.data.remote.model.forum.ForumSubscriptionResponse

sealed class ForumSubscribeUiState {
    data class ShowForumsList(
        val data: List<ForumSubscriptionResponse>
    ) : ForumSubscribeUiState()

    data object CloseBottomSheet : ForumSubscribeUiState()

    data object ShowLoading : ForumSubscribeUiState()

    data class SubscribeSuccess(
        val message: String,
        val forumId: Int? = null,
        val title: String
    ) : ForumSubscribeUiState()

    data class ShowErrorMessage(
        val message: String,
        val type: ForumSubscribeErrorType,
    ) : ForumSubscribeUiState()
}
