/*
 * UI state after finishing a workout: a failure given as string resource id or text, plus a close
 * flag.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import androidx.annotation.StringRes

data class FinishWorkoutUiState(
    @param:StringRes val failureMessage: Int = 0,
    val failureMessageString: String = "",
    val closePostWorkout: Boolean = false
)
