/*
 * Maps each state of an add-exercise request onto the view model's dialog. Loading shows a
 * "checking limit" progress message. An error goes to the failure handler. Success sets the dialog
 * back to stand-by and leaves the screen.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddSwitchExerciseDialogState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AddExerciseDialogStateCollector(
    private val model: AddExerciseViewModel
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                model._dialogState.update {
                    AddSwitchExerciseDialogState.Loading(
                        model.appContext.getString(
                            R.string.checking_exercise_switch_limit_3_dots
                        )
                    )
                }
            }

            is ApiState.Error -> model.onAddExerciseFailure(value)
            is ApiState.Success -> {
                // The dialog is reset first, so the loading message is cleared before the view
                // model navigates back.
                model._dialogState.update { AddSwitchExerciseDialogState.StandBy }
                model.backToPreviousScreen()
            }
        }
    }

}
