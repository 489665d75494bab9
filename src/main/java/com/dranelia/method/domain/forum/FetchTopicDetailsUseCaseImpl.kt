/*
 * Implements the topic-details contract by handing each call straight to ForumRepository, with no
 * caching, retry or mapping of the returned flows.
 */
package com.dranelia.method.domain.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.repositories.ForumRepository
import kotlinx.coroutines.flow.Flow

class FetchTopicDetailsUseCaseImpl(
    private val repository: ForumRepository
) : FetchTopicDetailsUseCase {
    override fun fetchTopicComments(
        topicId: Int,
        pinCommentId: Long?,
        page: Int,
        notificationIds: List<Int>?
    ): Flow<ApiState<GetTopicDetailsResponse>> {
        // A null notificationIds becomes an empty list, so the repository always gets a non-null
        // list.
        return repository.getTopicComments(topicId, pinCommentId, page, notificationIds.orEmpty())
    }

    override fun fetchRepliesOfComment(
        commentId: Long,
        pinReplyId: Long?,
        page: Int
    ): Flow<ApiState<GetRepliesResponse>> {
        // pinReplyId is passed through as given, including null, since this method has no default
        // for it.
        return repository.getRepliesOfComment(commentId, pinReplyId, page)
    }
}
