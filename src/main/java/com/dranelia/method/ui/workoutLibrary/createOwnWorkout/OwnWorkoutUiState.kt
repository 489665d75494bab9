/*
 * Sealed set of own-workout screen states: idle, loading, close request, or image upload result.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

sealed class OwnWorkoutUiState {
    data object Standby : OwnWorkoutUiState()
    data object Loading : OwnWorkoutUiState()
    data object CloseScreen : OwnWorkoutUiState()
    /**
     * Both fields default to null, so this state may carry data, an error, both or neither.
     */
    data class UploadImageState(
        val ownWorkoutData: OwnWorkoutUiModel? = null,
        val errorMessage: String? = null,
    ) : OwnWorkoutUiState()
}
