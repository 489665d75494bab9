/*
 * Stopwatch visibility and mode; elapsedSeconds counts live time only in RUN.
 */
package com.dranelia.method.ui.workout.workoutLog.models

enum class TimerState { HIDDEN, RUN, STOP }
