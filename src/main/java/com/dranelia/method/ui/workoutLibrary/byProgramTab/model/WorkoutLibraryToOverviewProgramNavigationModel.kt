/*
 * Wraps the Bundle handed over when navigating to the program overview.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

import android.os.Bundle

data class WorkoutLibraryToOverviewProgramNavigationModel(
    val bundle: Bundle
)
