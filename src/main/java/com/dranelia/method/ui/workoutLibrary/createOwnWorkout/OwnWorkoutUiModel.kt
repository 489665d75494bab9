/*
 * Holds a cover image bitmap together with its cache file path.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.graphics.Bitmap

data class OwnWorkoutUiModel(
    val bitmap: Bitmap,
    val cacheCoverPath: String,
)
