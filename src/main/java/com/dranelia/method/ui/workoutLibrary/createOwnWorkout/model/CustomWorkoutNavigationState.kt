/*
 * Navigation signal that is either StandBy, carrying nothing, or Back.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

sealed class CustomWorkoutNavigationState {
    data object StandBy : CustomWorkoutNavigationState()
    data object Back : CustomWorkoutNavigationState()
}
