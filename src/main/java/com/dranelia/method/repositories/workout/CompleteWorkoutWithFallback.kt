package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.PostWorkout
import retrofit2.Response

// ApiSwitcher picks between the .NET call (first) and the Dranelia call (second).
internal suspend fun RemoteWorkoutRepositoryImpl.completeWorkoutWithFallback(
    request: CompleteWorkoutRequest,
): Response<BaseApiResponse<PostWorkout>> = ApiSwitcher.selectApiResponse(
    { completeWorkoutDotNet(request) },
    { completeWorkoutDranelia(request) },
)
