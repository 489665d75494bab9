/*
 * States of compressing a cover bitmap: idle, in progress, succeeded with the bitmap, or failed.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise.model

import android.graphics.Bitmap

sealed class CompressedCoverState {
    data object Idle : CompressedCoverState()
    data object Compressing : CompressedCoverState()
    data class Success(val bitmap: Bitmap) : CompressedCoverState()
    data object Failed : CompressedCoverState()
}
