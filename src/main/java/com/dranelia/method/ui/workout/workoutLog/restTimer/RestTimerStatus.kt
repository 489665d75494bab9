/*
 * Lists the rest timer's phases, carried in StartRestTimer's status field.
 */
package com.dranelia.method.ui.workout.workoutLog.restTimer

enum class RestTimerStatus {
    IS_RUNNING,
    IS_FINISHED,
    IS_NOT_RUNNING
}
