/*
 * Bundles the workouts home screen's data: categories, featured programs, exercise-style and
 * body-part workout tags, plus floating-workout, loading and error state.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * A null errorMessage means no error is set; the defaults describe an empty screen that is not
 * loading.
 */
data class WorkoutsPreloadData(
    val programCategories: ImmutableList<WorkoutsProgramCategoryUiItem> = persistentListOf(),
    val featuredPrograms: ImmutableList<WorkoutsFeaturedProgram> = persistentListOf(),
    val exerciseStyleWorkouts: ImmutableList<WorkoutTagUiData> = persistentListOf(),
    val bodyPartWorkouts: ImmutableList<WorkoutTagUiData> = persistentListOf(),
    val isFloatWorkoutMinimized: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
