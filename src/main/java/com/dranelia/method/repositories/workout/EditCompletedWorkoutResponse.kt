/*
 * Saves edits to a completed workout by packing the workout JSON and its ids into one
 * UpdateWorkoutByIdRequest. ApiSwitcher then picks which backend's updateWorkoutById receives it.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.workout.UpdateWorkoutByIdRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi

/**
 * The nullable ids pass through unchanged, and both lambdas share the same request object, so
 * either backend gets identical data.
 */
internal suspend fun editCompletedWorkoutResponse(
    dotNetApi: DraneliaDotNetApi,
    draneliaApi: DraneliaApi,
    workoutId: Int?,
    workoutBlockId: Int?,
    additionalPlanId: Int?,
    workoutJson: String,
) = UpdateWorkoutByIdRequest(
    completedExercisesJson = workoutJson,
    workoutId = workoutId,
    workoutBlockId = workoutBlockId,
    additionalPlanId = additionalPlanId,
).let { request ->
    ApiSwitcher.selectApiResponse(
        { dotNetApi.updateWorkoutById(request) },
        { draneliaApi.updateWorkoutById(request) },
    )
}
