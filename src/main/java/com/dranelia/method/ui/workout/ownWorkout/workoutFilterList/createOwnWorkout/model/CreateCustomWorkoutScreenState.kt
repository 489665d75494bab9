/*
 * Screen state for creating a custom workout: Loading, or Data with an optional cover bitmap.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model

import android.graphics.Bitmap

sealed class CreateCustomWorkoutScreenState {
    data class Data(
        val coverBitmap: Bitmap? = null
    ) : CreateCustomWorkoutScreenState()
    data object Loading : CreateCustomWorkoutScreenState()
}
