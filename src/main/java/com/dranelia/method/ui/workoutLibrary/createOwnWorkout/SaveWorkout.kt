/*
 * Sends the edit request when a workout is being edited, otherwise the create request.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

suspend fun ManageOwnWorkoutViewModel.saveWorkout() {
    if (isEditingWorkout) {
        editCustomWorkout()
    } else {
        createCustomWorkout()
    }
}
