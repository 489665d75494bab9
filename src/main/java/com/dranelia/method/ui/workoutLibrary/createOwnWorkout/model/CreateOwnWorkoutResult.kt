/*
 * Creation outcome is either StandBy, carrying nothing, or Success, carrying a GeneralWorkout.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.model.GeneralWorkout

sealed class CreateOwnWorkoutResult {
    data object StandBy : CreateOwnWorkoutResult()
    data class Success(val data: GeneralWorkout) : CreateOwnWorkoutResult()
}
