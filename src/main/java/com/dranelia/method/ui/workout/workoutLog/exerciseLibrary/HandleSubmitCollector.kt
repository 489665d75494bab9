/*
 * Turns the result of a switch-limit check into dialog state on the view model. Loading starts a
 * job, kept in showLoadingJob, that shows the loading dialog after a delay. Error and Success
 * cancel that job before the failure handler or onSwitch runs, so a quick reply never shows the
 * dialog.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseLibraryDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HandleSubmitCollector(
    private val model: ExerciseLibraryViewModel,
    private val onSwitch: () -> Unit
) : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Loading ->{
                // Only show the loading dialog if the check takes longer than 800 ms.
                model.showLoadingJob= model.viewModelScope.launch(Dispatchers.Default) {
                    delay(800)
                    model._dialogState.update {
                        ExerciseLibraryDialogState.Loading(model.appContext.getString(R.string.checking_exercise_switch_limit_3_dots))
                    }
                }
            }
            is ApiState.Error -> {
                // Cancels the pending dialog first, so a failure seen before 800 ms never shows
                // it.
                model.showLoadingJob.cancelSafeIfRunning()
                delay(50)
                model.onCheckSwitchCounterFailed(state)}

            is ApiState.Success -> {
                // The pause comes before the cancel here, so a job at its 800 ms mark can still
                // set Loading.
                delay(50)
                model.showLoadingJob.cancelSafeIfRunning()
                onSwitch()
            }
        }
    }
}
