/*
 * Immutable screen state that starts in LOADING, asks for an API load, and holds no workout yet.
 */
package com.dranelia.method.ui.workout.viewWorkout.model

import com.dranelia.method.model.Workout
import com.dranelia.method.ui.rewards.component.LoadState

data class StartWorkoutUiState(
    val loadState: LoadState = LoadState.LOADING,
    val isForceLoadDataFromApi: Boolean = true,
    val remoteWorkoutData: Workout? = null
)
