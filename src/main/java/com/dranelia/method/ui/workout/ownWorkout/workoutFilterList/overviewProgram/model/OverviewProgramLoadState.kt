/*
 * Load stages for the program overview, with INITIAL as the UI model's default.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model

enum class OverviewProgramLoadState {
    INITIAL,
    PROCESSING,
    CONTENT
}
