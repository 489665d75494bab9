/*
 * Tracks load status, submit-button enablement and cover path, defaulting to loading, enabled and
 * no cover.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model

import com.dranelia.method.ui.rewards.component.LoadState

data class CreateEditWorkoutScreenState(
    val loadState: LoadState = LoadState.LOADING,
    val isSubmitBtnEnabled: Boolean = true,
    val coverPath: String? = null
)
