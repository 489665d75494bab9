package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import retrofit2.Response

/**
 * Toggles the forum subscription through the .NET API.
 */
suspend fun ForumRepositoryImpl.toggleSubscribeResponse(forumId: String): Response<BaseApiResponse<Unit>> =
    dotNetApi.toggleSubscribe(forumId)
