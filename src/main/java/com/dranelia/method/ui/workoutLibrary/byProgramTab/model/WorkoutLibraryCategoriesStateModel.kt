/*
 * State of the category tags: Loading, then Presentation with the tags and the selected position.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

sealed class WorkoutLibraryCategoriesStateModel {

    data object Loading : WorkoutLibraryCategoriesStateModel()

    /**
     * selectedIndex defaults to -1, which matches no position in list.
     */
    data class Presentation(
        val selectedIndex: Int = -1,
        val list: List<WorkoutLibraryByProgramTagUiModel>
    ) : WorkoutLibraryCategoriesStateModel()

}
