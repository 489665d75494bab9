package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.forum.UserReactionRequest
import com.dranelia.method.model.forum.UserReactionResponse
import retrofit2.Response

/**
 * Posts the reaction to the .NET backend, using the same request and response types as the Dranelia
 * call.
 */
internal suspend fun userReactionDotNetRequest(
    api: DraneliaDotNetApi,
    request: UserReactionRequest
): Response<BaseApiResponse<UserReactionResponse>> =
    api.doUserReaction(request)
