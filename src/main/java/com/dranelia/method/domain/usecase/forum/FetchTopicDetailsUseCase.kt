package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import kotlinx.coroutines.flow.Flow

/**
 * FetchTopicDetailsUseCase
 * Interactor with the Repository to get topic comments and replies
 * And return the ViewModel layer as a [Flow]
 */
interface FetchTopicDetailsUseCase {
    /**
     * Overrides cannot redeclare defaults, so these null defaults also apply when calling through
     * the implementation.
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
