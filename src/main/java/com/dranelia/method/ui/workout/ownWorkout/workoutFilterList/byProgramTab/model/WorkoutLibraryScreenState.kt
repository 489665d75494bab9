/*
 * Int codes for the screen state: none, presentation or failure.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

object WorkoutLibraryScreenState {
    const val NONE = 0
    const val PRESENTATION = 1
    const val FAILURE = 2
}
