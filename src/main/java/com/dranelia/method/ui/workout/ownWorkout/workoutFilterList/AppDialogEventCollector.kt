/*
 * Passes each dialog result Bundle to the view model's click handler.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import android.os.Bundle
import kotlinx.coroutines.flow.FlowCollector

class AppDialogEventCollector(
    private val viewModel: WorkoutLibraryViewModelV2
) : FlowCollector<Bundle> {
    override suspend fun emit(value: Bundle) {
        viewModel.handleDialogClickEvent(value)
        // An empty bundle leaves the saved-state key in place; a non-empty one is removed after
        // handling.
        if (!value.isEmpty()) {
            viewModel.savedStateHandle.remove<Bundle>("EVENT_WORKOUTS_LIB_DIALOG")
        }
    }
}
