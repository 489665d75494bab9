package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import retrofit2.Response

// The second and third parameters of registerChallenge keep their defaults.
internal suspend inline fun callRegisterChallengeDotNet(api: DraneliaDotNetApi, forumId: Int, authKey: String): Response<BaseApiResponse<Unit>> =
    api.registerChallenge(forumId, authKey = authKey)
