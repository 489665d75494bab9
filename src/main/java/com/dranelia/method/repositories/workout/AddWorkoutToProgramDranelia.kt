package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import retrofit2.Response

/**
 * Dranelia branch, passed second to ApiSwitcher; shares the .NET call's response type.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.addWorkoutToProgramDranelia(
    request: AddWorkoutToProgramRequest,
): Response<BaseApiResponse<Unit>> = draneliaApi.addWorkoutToProgram(request)
