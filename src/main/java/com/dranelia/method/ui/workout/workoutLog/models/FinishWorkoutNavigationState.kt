/*
 * Navigation request after finishing a workout: stay idle, or go to a destination id, optionally
 * with a pop-up-to target and inclusiveness.
 */
package com.dranelia.method.ui.workout.workoutLog.models

sealed class FinishWorkoutNavigationState {
    data object StandBy : FinishWorkoutNavigationState()
    data class ToScreen(
        val destinationId: Int,
        val popUpTo: Int? = null,
        val isInclusive: Boolean = false
    ) : FinishWorkoutNavigationState()
}
