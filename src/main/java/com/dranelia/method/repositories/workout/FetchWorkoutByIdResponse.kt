/*
 * Builds a workout-by-id request from string and flag inputs, then lets ApiSwitcher choose between
 * the dotNet and dranelia calls for it.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import retrofit2.Response

suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutByIdResponse(
    workoutId: String,
    workoutBlockId: String?,
    planId: String?,
    isCompleted: Int?,
    isReset: Boolean
): Response<BaseApiResponse<Workout>> {

    // Ids that are null or not integers become -1, so "12a" gives -1. isReset becomes 1 or 0, and
    // a null isCompleted passes through as null.
    val workoutByIdRequest = GetWorkoutByIdRequest(
        workoutId.toIntOrNull() ?: -1,
        workoutBlockId?.toIntOrNull() ?: -1,
        planId?.toIntOrNull() ?: -1,
        isCompleted,
        if (isReset) 1 else 0,
    )

    return ApiSwitcher.selectApiResponse(
        { dotNetWorkoutById(workoutByIdRequest) },
        { draneliaWorkoutById(workoutByIdRequest) }
    )

}
