/*
 * Fetches a workout for the given request through the DraneliaDotNetApi client and returns its
 * Retrofit Response unchanged, so status checks and unwrapping fall to the caller.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import retrofit2.Response

internal suspend fun fetchWorkoutDotNet(
    dotnetApi: DraneliaDotNetApi,
    request: GetWorkoutByIdRequest,
): Response<BaseApiResponse<Workout>> {
    return dotnetApi.fetchWorkout(request)
}
