/*
 * One program's display data plus the ids of the categories it belongs to; thumbnailUrl may be
 * null.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.model

data class WorkoutLibraryProgramUiModel(
    val uiId: Int,

    val programId : String,
    val categoryIds : List<String>,

    val programName : String,
    val thumbnailUrl: String?,
    val programDescription : String,
)
