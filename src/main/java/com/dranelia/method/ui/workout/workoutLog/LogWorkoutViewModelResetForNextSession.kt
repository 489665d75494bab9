package com.dranelia.method.ui.workout.workoutLog

/**
 * Resets the view model state for the next session.
 */
suspend fun LogWorkoutViewModel.resetForNextSession() {
    // Delegates entirely; all reset steps live in resetForNextSessionInternal.
    resetForNextSessionInternal()
}
