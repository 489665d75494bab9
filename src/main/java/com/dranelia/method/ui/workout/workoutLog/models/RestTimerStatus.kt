/*
 * Lifecycle of the rest countdown: running, finished, or not running.
 */
package com.dranelia.method.ui.workout.workoutLog.models

enum class RestTimerStatus { IS_RUNNING, IS_FINISHED, IS_NOT_RUNNING }
