/*
 * Create/edit workout screen state; defaults start in loading, with submit enabled and no cover
 * path.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.ui.rewards.component.LoadState

data class CreateEditWorkoutScreenState(
    val loadState: LoadState = LoadState.LOADING,
    val isSubmitBtnEnabled: Boolean = true,
    val coverPath: String? = null,
)
