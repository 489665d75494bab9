/*
 * Plain Int screen-state constants, which WorkoutLibraryScreenStateValue restricts Int uses to.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

object WorkoutLibraryScreenState {

    const val NONE = 0
    const val PRESENTATION = 1
    const val FAILURE = 2

}
