package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.ResetWorkoutPlanRequest

import retrofit2.Response

/** Make the actual .NET “reset workout plan” call. */
internal suspend fun RemoteProgramRepositoryImpl.resetProgramOnDotNet(
    request: ResetWorkoutPlanRequest
): Response<BaseApiResponse<Unit>> = dotNetApi.resetProgram(request)
