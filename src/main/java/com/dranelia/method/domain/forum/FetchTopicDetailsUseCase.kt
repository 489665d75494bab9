/*
 * Declares how a topic's comments and a comment's replies are loaded page by page as ApiState
 * flows, each call optionally pinning one item.
 */
package com.dranelia.method.domain.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import kotlinx.coroutines.flow.Flow

interface FetchTopicDetailsUseCase {
    /**
     * pinCommentId and notificationIds default to null, so callers may leave them out.
     */
    fun fetchTopicComments(
        topicId: Int,
        pinCommentId: Long? = null,
        page: Int,
        notificationIds: List<Int>? = null
    ): Flow<ApiState<GetTopicDetailsResponse>>

    fun fetchRepliesOfComment(
        commentId: Long,
        pinReplyId: Long?,
        page: Int
    ): Flow<ApiState<GetRepliesResponse>>
}
