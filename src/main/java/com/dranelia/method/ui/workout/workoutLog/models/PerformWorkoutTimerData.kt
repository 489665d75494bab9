/*
 * Stopwatch state made of banked reserveMilliSeconds plus, only in RUN, wall-clock time since
 * startPointMilliSeconds, exposed as truncated whole seconds.
 */
package com.dranelia.method.ui.workout.workoutLog.models

data class PerformWorkoutTimerData(
    val startPointMilliSeconds: Long = System.currentTimeMillis(),
    val reserveMilliSeconds: Long = 0,
    val currentState: TimerState = TimerState.HIDDEN
) {
    val elapsedSeconds: Long
        get() = when (currentState) {
            TimerState.RUN -> {
                val testTime = System.currentTimeMillis() - startPointMilliSeconds
                // For example, 2500 ms reserved plus 1800 ms running gives 4300, reported as 4
                // seconds.
                val passedSeconds: Long = (reserveMilliSeconds + testTime)
                passedSeconds / 1000
            }

            else -> reserveMilliSeconds / 1000
        }
}
