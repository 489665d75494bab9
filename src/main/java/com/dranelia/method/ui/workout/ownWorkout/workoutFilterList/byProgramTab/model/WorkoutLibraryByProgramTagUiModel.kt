/*
 * Tag entries: Item pairs a category id with its name, All has only a name, and both expose
 * categoryName.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

sealed class WorkoutLibraryByProgramTagUiModel {
    abstract val categoryName: String

    data class Item(
        val categoryId: String,
        override val categoryName: String
    ) : WorkoutLibraryByProgramTagUiModel()

    data class All(override val categoryName: String) : WorkoutLibraryByProgramTagUiModel()
}
