/*
 * Sends the workout-by-id request through dotNetApi and hands back the raw Retrofit Response,
 * leaving status and body checks to the caller.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import retrofit2.Response

internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutFromDotNet(
    request: GetWorkoutByIdRequest
): Response<BaseApiResponse<Workout>> = dotNetApi.fetchWorkout(request)
