/*
 * Navigation outcomes after adding a workout: go back to a destination id, or open subscription.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model

sealed class OverviewedProgramAddWorkoutNavStateModel {
    data class BackToScreen(val destinationId: Int) : OverviewedProgramAddWorkoutNavStateModel()
    data object Subscription : OverviewedProgramAddWorkoutNavStateModel()
}
