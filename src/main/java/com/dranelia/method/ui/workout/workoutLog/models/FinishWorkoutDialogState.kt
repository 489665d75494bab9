/*
 * Finish-workout dialog state: idle, or an upload failure carrying its message text.
 */
package com.dranelia.method.ui.workout.workoutLog.models

sealed class FinishWorkoutDialogState {
    data object StandBy : FinishWorkoutDialogState()
    data class UploadProgressFailure(val message: String) : FinishWorkoutDialogState()
}
