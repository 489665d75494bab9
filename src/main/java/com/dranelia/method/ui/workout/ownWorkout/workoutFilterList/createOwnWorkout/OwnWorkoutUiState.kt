/*
 * Screen states for the own-workout flow: Standby, Loading, an image-upload result, and
 * CloseScreen.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

sealed class OwnWorkoutUiState {
    data object Standby : OwnWorkoutUiState()
    data object Loading : OwnWorkoutUiState()
    /**
     * Both fields default to null, so it can carry data, an error, or neither.
     */
    data class UploadImageState(
        val ownWorkoutData: OwnWorkoutUiModel? = null,
        val errorMessage: String? = null
    ) : OwnWorkoutUiState()

    data object CloseScreen: OwnWorkoutUiState()
}
