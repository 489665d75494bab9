package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

import retrofit2.Response

/**
 * Lets ApiSwitcher choose between the .NET and the Dranelia reset call.
 */
private suspend fun RemoteProgramRepositoryImpl.selectResetProgramResponse(
    request: ResetWorkoutPlanRequest
): Response<BaseApiResponse<Unit>> = ApiSwitcher.selectApiResponse(
    { resetProgramOnDotNet(request) },
    { resetProgramOnDranelia(request) }
)
