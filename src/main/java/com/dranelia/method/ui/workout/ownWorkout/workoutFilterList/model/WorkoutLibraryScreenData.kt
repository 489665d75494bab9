package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model

import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.rewards.component.LoadState

/**
 * Screen state of the workout library.
 *
 * @property allWorkouts All workouts available in the library.
 * @property bodyPartsCategoryList Body part tag chips.
 * @property exerciseStyleCategoryList Exercise style tag chips.
 * @property selectedWeek Selected week; `-1` by default.
 * @property isFromCalendar Whether the library was opened from the calendar.
 * @property loadState Current load phase of the screen.
 * @property isRefreshing Whether a refresh is in progress.
 * @property errMessage Error message, if any.
 */
data class WorkoutLibraryScreenData(
    val allWorkouts: List<WorkoutEntity> = emptyList(),
    val bodyPartsCategoryList: List<WorkoutTagUiData> = emptyList(),
    val exerciseStyleCategoryList: List<WorkoutTagUiData> = emptyList(),
    val selectedWeek: Int = -1,
    val isFromCalendar: Boolean = false,
    val loadState: LoadState = LoadState.LOADING,
	val isRefreshing: Boolean = false,
    val errMessage: String? = null
)
