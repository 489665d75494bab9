/*
 * Four list states; only Loading and Failure carry data, a refresh flag and an error message.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

sealed class AddExerciseListUiState {
    data object Idle : AddExerciseListUiState()
    data class Loading(val isRefreshing: Boolean = false) : AddExerciseListUiState()
    data object Presentation : AddExerciseListUiState()
    data class Failure(val errMsg: String) : AddExerciseListUiState()
}
