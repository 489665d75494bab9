/*
 * Re-enables saving and restarts the workout clock with its time kept.
 */
package com.dranelia.method.ui.workout.workoutLog

internal suspend fun LogWorkoutViewModel.resumeWorkoutTimer() {
    this.isStopUpdateProgressAndCache.set(false)
    setCacheEnabled(true)
    workoutTimerData = toggleWorkoutTimerRunState(true)
}
