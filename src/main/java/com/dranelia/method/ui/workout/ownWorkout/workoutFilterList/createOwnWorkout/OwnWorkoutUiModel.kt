/*
 * Pairs a cover bitmap with the cache path of its cover file.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.graphics.Bitmap

data class OwnWorkoutUiModel(
    val bitmap: Bitmap,
    val cacheCoverPath: String
)
