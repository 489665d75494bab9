/*
 * Sends a complete-workout request to the .NET API and returns its raw Retrofit response, which
 * carries a PostWorkout payload.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.model.PostWorkout
import retrofit2.Response

/**
 * The request is passed through untouched, with no mapping or error handling here.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.completeWorkoutDotNet(
    request: CompleteWorkoutRequest,
): Response<BaseApiResponse<PostWorkout>> = dotNetApi.completeWorkout(request)
