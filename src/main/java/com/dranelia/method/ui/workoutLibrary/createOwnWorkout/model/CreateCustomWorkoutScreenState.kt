/*
 * Screen state is either Loading or Data, whose cover bitmap defaults to null.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import android.graphics.Bitmap

sealed class CreateCustomWorkoutScreenState {
    data object Loading : CreateCustomWorkoutScreenState()
    data class Data(val coverBitmap: Bitmap? = null) : CreateCustomWorkoutScreenState()
}
