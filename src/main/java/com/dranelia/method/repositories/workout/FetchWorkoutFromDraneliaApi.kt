/*
 * Fetches a workout for the given request through the DraneliaApi client, handing back the
 * Retrofit Response untouched; the caller must check success and read the BaseApiResponse body.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import retrofit2.Response

internal suspend fun fetchWorkoutFromDraneliaApi(
    draneliaApi: DraneliaApi,
    request: GetWorkoutByIdRequest,
): Response<BaseApiResponse<Workout>> {
    return draneliaApi.fetchWorkout(request)
}
