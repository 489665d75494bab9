/*
 * One program row: its ids, name, description, optional thumbnail and the category ids it belongs
 * to.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.model

data class WorkoutLibraryProgramUiModel(
    val uiId: Int,
    val programId: String,
    val categoryIds: List<String>,
    val programName: String,
    val thumbnailUrl: String?,
    val programDescription: String
)
