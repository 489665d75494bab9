/*
 * Sealed set of exactly three navigation states, so a when over it needs no else branch.
 */
package com.dranelia.method.ui.workout.viewWorkout.model

sealed class WorkoutDetailsNavigationState{
    data object OpenSwitchExerciseBottomSheet: WorkoutDetailsNavigationState()
    data object StandBy: WorkoutDetailsNavigationState()
    data object CloseScreen: WorkoutDetailsNavigationState()
}
