/*
 * Requests a workout from ApiClient's getWorkoutV2 by workout, block and plan ids plus an optional
 * completion flag, passed in that order, and returns the Response unchanged.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.Workout
import retrofit2.Response

internal suspend fun fetchWorkoutV2(
    retrofitApi: ApiClient,
    workoutId: String,
    workoutBlockId: String,
    planId: String,
    isCompleted: Int?,
): Response<BaseApiResponse<Workout>> {
    return retrofitApi.getWorkoutV2(
        workoutId,
        workoutBlockId,
        planId,
        isCompleted,
    )
}
