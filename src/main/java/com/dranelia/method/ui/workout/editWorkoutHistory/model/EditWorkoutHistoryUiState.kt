/*
 * Holds the immutable state of the workout-history edit screen, with the resource-upload state
 * nested inside it and the exercises kept as an immutable list.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default, so a no-argument instance is idle: not loading or submitting, no
 * error message, and no exercises.
 */
data class EditWorkoutHistoryUiState(
    val isLoadingData: Boolean = false,
    val isSubmitting: Boolean = false,
    val isSubmittingHistory: Boolean = false,
    val submitHistoryErrorMessage: String? = null,
    val isSubmitHistorySuccess: Boolean = false,
    val updateWorkoutResourcesState: UpdateWorkoutResourceUiData = UpdateWorkoutResourceUiData(),
    val exercises: ImmutableList<EditHistoryExerciseItemData> = persistentListOf()
)
