/*
 * State of the program list: Loading, or Presentation with the rows and an animation flag that
 * defaults to false.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

sealed class WorkoutLibraryProgramsStateModel {

    data object Loading : WorkoutLibraryProgramsStateModel()

    data class Presentation(
        val shouldRunAnimReplacingItem : Boolean = false,
        val list : List<WorkoutLibraryProgramUiModel>
    ): WorkoutLibraryProgramsStateModel()
}
