package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model

import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.ui.rewards.component.LoadState

/**
 * UI state for the tab listing the user's own workouts.
 *
 * @property list Workout entities shown in the tab.
 * @property loadState Current load phase of the tab.
 * @property errMessage Error message, if any.
 */
data class MyWorkoutTabUiData(
    val list: List<WorkoutEntity> = emptyList(),
    val loadState: LoadState = LoadState.LOADING,
    val errMessage: String? = null
)
