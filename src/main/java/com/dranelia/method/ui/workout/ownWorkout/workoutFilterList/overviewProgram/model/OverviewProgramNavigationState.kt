/*
 * Navigation targets from the program overview: a workout's details, optionally carrying a JSON
 * string, or the subscription screen.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model

sealed class OverviewProgramNavigationState {
    data class WorkoutDetails(
        val workoutId: String?,
        val passedJson: String? = null
    ) : OverviewProgramNavigationState()

    data object Subscription : OverviewProgramNavigationState()
}
