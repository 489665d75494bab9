package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import com.dranelia.method.base.androidComponent.ApiState

/**
 * Passes the error state to onUpdateCurrentProgramError, with this view model given explicitly as
 * the first argument.
 */
suspend fun FinishedWorkoutViewModel.handleUpdateError(state: ApiState.Error) {
    onUpdateCurrentProgramError(this, state)
}
