/*
 * Carries a Bundle of arguments for navigation to the program overview.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

import android.os.Bundle

data class WorkoutLibraryToOverviewProgramNavigationModel(
    val bundle: Bundle
)
