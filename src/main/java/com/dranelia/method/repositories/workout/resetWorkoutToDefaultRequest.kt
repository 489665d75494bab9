/*
 * Builds a reset-to-default request from ids given as strings and sends it through
 * resetToDefaultWorkout.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.ResetToDefaultWorkoutRequest
import com.dranelia.method.data.remote.DraneliaDotNetApi

/**
 * Any id that is null or not an integer is sent as -1, so "42" becomes 42 and "abc" becomes -1.
 */
internal suspend fun DraneliaDotNetApi.resetWorkoutToDefaultRequest(
    workoutBlockId: String?,
    workoutId: String?,
    planId: String?
) =
    this.resetToDefaultWorkout(
        ResetToDefaultWorkoutRequest(
            workoutBlockId?.toIntOrNull() ?: -1,
            workoutId?.toIntOrNull() ?: -1,
            planId?.toIntOrNull() ?: -1,
        )
    )
