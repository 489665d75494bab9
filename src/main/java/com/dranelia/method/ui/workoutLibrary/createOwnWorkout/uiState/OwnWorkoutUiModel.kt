/*
 * Pairs a Bitmap with a cover path string; both are required and non-null.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState

import android.graphics.Bitmap

data class OwnWorkoutUiModel(
    val bitmap: Bitmap,
    val cacheCoverPath: String,
)
