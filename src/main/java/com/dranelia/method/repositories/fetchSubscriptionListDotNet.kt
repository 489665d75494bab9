/*
 * Requests one tab's subscription list from dotNetApi and returns the raw Retrofit Response,
 * leaving status and body checks to the caller.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import retrofit2.Response

internal suspend fun ForumRepositoryImpl.fetchSubscriptionListDotNet(
    tabId: Int,
): Response<BaseApiResponse<GetSubscriptionListResponse>> =
    dotNetApi.getSubscriptionList(tabId)
