/*
 * Outcome of preparing a workout cover image: a compressed file path with its OkHttp upload body,
 * or an error message.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover

import okhttp3.RequestBody

sealed interface WorkoutCoverResult {
    data class Success(
        val compressedImagePath: String,
        val requestBody: RequestBody,
    ) : WorkoutCoverResult

    data class Failure(val message: String) : WorkoutCoverResult
}
