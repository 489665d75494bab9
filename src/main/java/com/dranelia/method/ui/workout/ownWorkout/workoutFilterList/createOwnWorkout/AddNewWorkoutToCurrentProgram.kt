/*
 * Builds a custom workout entity from a newly created workout, broadcasts it as an event to add it
 * to the current program, and then moves navigation back. When the workout is being added to a
 * custom program, navigation goes back one step; otherwise it returns to the dashboard.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.R
import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CustomWorkoutNavigationState

import kotlinx.coroutines.flow.update

private suspend fun CreateEditCustomWorkoutViewModel.addNewWorkoutToCurrentProgram(
    newWorkout: GeneralWorkout
) {
    val workoutId = newWorkout.workoutId
    // Without an id, no event is sent and navigation stays put; only a generic error toast
    // appears.
    if (workoutId == null) showBottomToast(R.string.something_went_wrong) else {
        val workout = WorkoutEntity(workoutId, newWorkout.workoutName, isCustomWorkout = true)
        appEventStore.emitEvent(
            "EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM",
            workout,
            System.currentTimeMillis()
        )
        if (isAddingWorkoutToCustomProgram) {
            _navigationState.update { CustomWorkoutNavigationState.Back }
        } else {
            _navigationState.update {
                CustomWorkoutNavigationState.BackToScreen(
                    R.id.DashboardFragment
                )
            }
        }
    }
}
