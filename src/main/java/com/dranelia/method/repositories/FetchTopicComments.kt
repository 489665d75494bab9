/*
 * Requests one page of replies for a topic, with an optional pinned comment and notification ids,
 * through whichever backend ApiSwitcher selects.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.GetTopicDetailsRequest
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import retrofit2.Response

internal suspend fun ForumRepositoryImpl.fetchTopicComments(
    topicId: Int,
    pinCommentId: Long?,
    page: Int,
    notificationIds: List<Int>
): Response<BaseApiResponse<GetTopicDetailsResponse>> {
    // Both lambdas share this one request, so either backend gets identical arguments.
    val request = GetTopicDetailsRequest(topicId, pinCommentId, page, notificationIds)
    // Neither call runs until selectApiResponse invokes it; the Retrofit response is returned
    // without checking it.
    return ApiSwitcher.selectApiResponse(
        { dotNetApi.getTopicRepliesV2(request) },
        { draneliaApi.getTopicRepliesV2(request) }
    )
}
