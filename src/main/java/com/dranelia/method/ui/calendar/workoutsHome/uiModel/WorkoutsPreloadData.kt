/*
 * Holds what the workouts home shows after preloading: categories, featured programs and two tag
 * lists, plus loading and error state.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Lists default to empty, never null.
 */
data class WorkoutsPreloadData(
    val programCategories: ImmutableList<WorkoutsProgramCategoryUiItem> = persistentListOf(),
    val featuredPrograms: ImmutableList<WorkoutsFeaturedProgram> = persistentListOf(),
    val exerciseStyleWorkouts: ImmutableList<WorkoutTagUiData> = persistentListOf(),
    val bodyPartWorkouts: ImmutableList<WorkoutTagUiData> = persistentListOf(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
