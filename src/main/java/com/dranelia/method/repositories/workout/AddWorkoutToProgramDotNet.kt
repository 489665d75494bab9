/*
 * Forwards an add-workout request unchanged to the .NET API and returns its raw Retrofit response.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import retrofit2.Response

/**
 * HTTP error codes come back inside the Response rather than as exceptions.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.addWorkoutToProgramDotNet(
    request: AddWorkoutToProgramRequest,
): Response<BaseApiResponse<Unit>> = dotNetApi.addWorkoutToProgram(request)
