/*
 * Navigation commands: back to a destination given by id, plain back, or StandBy.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model

sealed class CustomWorkoutNavigationState {
    data class BackToScreen(val destinationId: Int): CustomWorkoutNavigationState()
    data object Back: CustomWorkoutNavigationState()

    data object StandBy: CustomWorkoutNavigationState()
}
