/*
 * Categories state: either loading, or a tag list plus the selected position in that list.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

sealed class WorkoutLibraryCategoriesStateModel {
    data class Presentation(
        val selectedIndex: Int = -1,
        val list: List<WorkoutLibraryByProgramTagUiModel>,
    ) : WorkoutLibraryCategoriesStateModel()

    data object Loading: WorkoutLibraryCategoriesStateModel()

}
