package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

/**
 * Data class representing the UI state after a workout.
 *
 * @property isLoadingFullScreen Indicates whether the full screen is currently loading.
 * @property isUpdatingWorkoutProgress Indicates whether the workout progress is currently being updated.
 * @property updateResourcesState The current state of the workout resources update UI.
 */
data class PostWorkoutUiState(
    val isLoadingFullScreen: Boolean = false,
    val isUpdatingWorkoutProgress: Boolean = false,
    val updateResourcesState: UpdateWorkoutResourceUiData = UpdateWorkoutResourceUiData()
)
