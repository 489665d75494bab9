/*
 * Implements topic detail loading by handing comment and reply requests to ForumRepository and
 * returning its flows.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.repositories.ForumRepository
import kotlinx.coroutines.flow.Flow

class FetchTopicDetailsUseCaseImpl(
    private val repository: ForumRepository
) : FetchTopicDetailsUseCase {
    /**
     * The defaults for pinCommentId and notificationIds come from the interface. A null
     * notificationIds is sent as an empty list, so the repository never receives null for it.
     */
    override fun fetchTopicComments(
        topicId: Int,
        pinCommentId: Long?,
        page: Int,
        notificationIds: List<Int>?
    ): Flow<ApiState<GetTopicDetailsResponse>> =
        repository.getTopicComments(topicId, pinCommentId, page, notificationIds.orEmpty())

    override fun fetchRepliesOfComment(
        commentId: Long,
        pinReplyId: Long?,
        page: Int
    ): Flow<ApiState<GetRepliesResponse>> =
        repository.getRepliesOfComment(commentId, pinReplyId, page)

}
