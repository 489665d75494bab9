/*
 * Programs state: either loading, or a program list plus a flag requesting an item-replacement
 * animation.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

sealed class WorkoutLibraryProgramsStateModel {

    data class Presentation(
        val shouldRunAnimReplacingItem: Boolean = false,
        val list: List<WorkoutLibraryProgramUiModel>
    ) : WorkoutLibraryProgramsStateModel()

    data object Loading : WorkoutLibraryProgramsStateModel()

}
