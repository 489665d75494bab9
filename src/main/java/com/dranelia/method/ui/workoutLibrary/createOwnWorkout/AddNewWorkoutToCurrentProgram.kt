/*
 * Turns a newly created own workout into an add-to-current-program event and then leaves the
 * screen. A workout without an id only shows an error toast. Otherwise it emits the event, clears
 * temp files and updates the action state.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.R
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.model.GeneralWorkout
import kotlinx.coroutines.flow.update

/**
 * Emits the new workout as an add-to-current-program event and updates the action state.
 */
internal suspend fun ManageOwnWorkoutViewModel.onAddNewWorkoutToCurrentProgram(newWorkout: GeneralWorkout) {
    val workoutId = newWorkout.workoutId
    // A missing id stops here, before any event, cleanup or state change.
    if (workoutId == null) {
        showBottomToast(R.string.something_went_wrong)
        return
    }

    val workoutEntity = WorkoutEntity(
        workoutId = workoutId,
        workoutName = newWorkout.workoutName,
        isOwnWorkout = true
    )

    val onEventTime = System.currentTimeMillis()
    appEventStore.emitEvent(
        eventName = "EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM",
        data = workoutEntity,
        eventTimestamp = onEventTime
    )

    clearTempFiles()

    // Custom-program flows pop back, and other flows set the dashboard flag. Both paths clear the
    // pending confirmation.
    if (isAddingWorkoutToCustomProgram) {
        _actionState.update { it.copy(confirmAddToCurrentProgram = null) }
        _popBackEvent.trySend(Unit)
    } else
        _actionState.update { it.copy(confirmAddToCurrentProgram = null, navigateToDashboard = true) }

}
