/*
 * Fetches the same response type as the dotNet fetch, but through phpApi.getSubscribeData, passing
 * tabId on unchecked.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import retrofit2.Response

internal suspend fun ForumRepositoryImpl.fetchSubscriptionListPhp(
    tabId: Int,
): Response<BaseApiResponse<GetSubscriptionListResponse>> =
    phpApi.getSubscribeData(tabId)
