package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

// ApiSwitcher picks between the .NET call (first) and the Dranelia call (second).
internal suspend fun RemoteWorkoutRepositoryImpl.addWorkoutToProgramWithFallback(
    request: AddWorkoutToProgramRequest,
): Response<BaseApiResponse<Unit>> = ApiSwitcher.selectApiResponse(
    { addWorkoutToProgramDotNet(request) },
    { addWorkoutToProgramDranelia(request) },
)
