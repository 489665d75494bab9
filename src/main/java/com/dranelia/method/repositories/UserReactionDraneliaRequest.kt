package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.model.forum.UserReactionRequest
import com.dranelia.method.model.forum.UserReactionResponse
import retrofit2.Response

/**
 * Dranelia counterpart of the .NET call, sharing its types so that either call can serve the
 * switcher.
 */
internal suspend fun userReactionDraneliaRequest(
    api: DraneliaApi,
    request: UserReactionRequest
): Response<BaseApiResponse<UserReactionResponse>> =
    api.doUserReaction(request)
