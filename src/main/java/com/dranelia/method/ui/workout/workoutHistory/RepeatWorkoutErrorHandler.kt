/*
 * Handles a failed repeat-workout request by hiding the loading indicator first, then showing a
 * bottom toast with the error's message, or a fixed fallback text when that message is blank.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState

internal class RepeatWorkoutErrorHandler(
    private val viewModel: WorkoutHistoryViewModel
) {
    suspend operator fun invoke(error: ApiState.Error) {
        viewModel.hideLoading()
        viewModel.showBottomToast(
            error.message.ifBlank {
                viewModel.appContext.getString(R.string.edit_completed_workout_message_repeat_failed)
            }
        )
    }
}
