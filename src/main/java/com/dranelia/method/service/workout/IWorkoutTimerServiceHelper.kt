/*
 * Declares how to start, pause and stop a workout timer service, check whether it is running or
 * created, and register tick and finish callbacks.
 */
package com.dranelia.method.service.workout

interface IWorkoutTimerServiceHelper {
    fun isServiceRunning(): Boolean
    fun isTimerCreated(): Boolean
    fun startTimerService(
        timerData: WorkoutTimerData,
        isPaused: Boolean = false
    )

    fun setOnTimerListener(
        onTimerTick: (Long) -> Unit,
        onTimerFinish: () -> Unit
    )

    fun pauseTimer()
    fun stopTimerService()
}
