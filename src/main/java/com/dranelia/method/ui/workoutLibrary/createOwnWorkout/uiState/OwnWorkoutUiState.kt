/*
 * A closed set of screen states: three objects with no data, plus an upload result whose model and
 * error message both default to null.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState

sealed class OwnWorkoutUiState {
    data object Standby : OwnWorkoutUiState()
    data object Loading : OwnWorkoutUiState()
    data object CloseScreen : OwnWorkoutUiState()
    data class UploadImageState(
        val ownWorkoutData: OwnWorkoutUiModel? = null,
        val errorMessage: String? = null,
    ): OwnWorkoutUiState()
}
