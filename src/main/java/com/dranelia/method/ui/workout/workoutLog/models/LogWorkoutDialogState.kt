/*
 * Progress dialog state for logging a workout: idle, or loading with a string resource id or
 * literal text.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import androidx.annotation.StringRes

sealed class LogWorkoutDialogState{
    data class Loading(
            @param:StringRes val messageResId: Int = 0,
            val message: String = ""
    ): LogWorkoutDialogState()

    data object StandBy: LogWorkoutDialogState()
}
