/*
 * Immutable screen state covering loading and submit flags, the history-submit outcome and nested
 * media-update state, all defaulting to an idle, error-free screen.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

internal data class ECWScreenUiState(
    val isLoadingData: Boolean = false,
    val isSubmitting: Boolean = false,
    val isSubmittingHistory: Boolean = false,
    val submitHistoryErrorMessage: String? = null,
    val isSubmitHistorySuccess: Boolean = false,
    val updateWorkoutResourcesState: UpdateWorkoutResourceUiData = UpdateWorkoutResourceUiData(),
)
