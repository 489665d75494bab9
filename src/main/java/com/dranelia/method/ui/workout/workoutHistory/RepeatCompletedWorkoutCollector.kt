/*
 * Turns each state of a repeat-completed-workout request into view model actions. Loading shows a
 * full-screen loader. An error hides it and shows a toast. Success emits a reload event, hides the
 * loader and posts a success result.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutResultData
import kotlinx.coroutines.flow.FlowCollector

class RepeatCompletedWorkoutCollector(private val viewModel: WorkoutHistoryViewModel): FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel.showLoadingFullScreen()
            }
            is ApiState.Error -> {
                viewModel.hideLoading()
                // A blank error message falls back to the localized repeat-failed string.
                viewModel.showBottomToast(value.message.ifBlank {
                    viewModel
                        .appContext.getString(R.string.edit_completed_workout_message_repeat_failed)
                })
            }
            is ApiState.Success -> {
                // On success the current program is reloaded before the result message is posted.
                viewModel.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                viewModel.hideLoading()
                val resultMessage = viewModel.appContext.getString(R.string.edit_completed_workout_message_repeat_success)
                viewModel._resultRepeatCompletedWorkout.postValue(CompletedWorkoutResultData.Success(resultMessage))
            }
        }
    }
}
