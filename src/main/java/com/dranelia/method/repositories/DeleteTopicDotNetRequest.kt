/*
 * Forwards a topic deletion with its id and delete type to the .NET API, returning the raw
 * Retrofit response.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import retrofit2.Response

internal suspend fun deleteTopicDotNetRequest(
    api: DraneliaDotNetApi,
    topicId: String,
    deleteType: String
): Response<BaseApiResponse<Unit>> =
    api.deleteTopic(topicId, deleteType)
