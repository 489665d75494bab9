/*
 * Lists the navigation outcomes the workout library can signal, each a single object or a class
 * carrying a Bundle of arguments.
 */
package com.dranelia.method.ui.workoutLibrary.model

import android.os.Bundle

sealed class WorkoutsLibraryNavigationState {
    data object StandBy:WorkoutsLibraryNavigationState()
    data object PayWallScreen:WorkoutsLibraryNavigationState()
    /**
     * Bundle does not override equals, so two of these with separate Bundle instances compare
     * unequal.
     */
    data class WorkoutDetailsScreen(val bundle: Bundle): WorkoutsLibraryNavigationState()
    data class CreateOwnWorkoutScreen(val bundle: Bundle): WorkoutsLibraryNavigationState()
    data class MyWorkoutBottomSheet(val bundle: Bundle): WorkoutsLibraryNavigationState()
    data object CloseScreen: WorkoutsLibraryNavigationState()
}
