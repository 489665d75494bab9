/*
 * Tag entries for the program category filter: a catch-all All entry with just a name, or an Item
 * carrying a category id.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

sealed class WorkoutLibraryByProgramTagUiModel {

    abstract val categoryName: String

    data class All(
        override val categoryName: String
    ): WorkoutLibraryByProgramTagUiModel()

    data class Item(
        val categoryId: String,
        override val categoryName: String
    ): WorkoutLibraryByProgramTagUiModel()
}
