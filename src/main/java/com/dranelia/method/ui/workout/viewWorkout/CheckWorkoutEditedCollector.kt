/*
 * Turns each ApiState from loading a workout into the edited-workout screen state. Loading shows a
 * spinner, Error shows a toast and marks failure, and Success clears the loading flag. On success
 * it compares the fetched workout with the one held in workoutData to decide isEdited. Each write
 * goes through update on the state flow, so every branch changes only the fields it copies and
 * keeps the rest.
 */
package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CheckWorkoutEditedCollector(private val model: StartWorkoutViewModel, private val scope: CoroutineScope): FlowCollector<ApiState<Workout>> {
    override suspend fun emit(state: ApiState<Workout>) {
        when (state) {
            is ApiState.Loading -> {
                model._editedWorkoutState.update {
                    it.copy(loadingState = ScreenState.LOADING)
                }
            }
            is ApiState.Error -> {
                // The message is a fixed string here, not the message carried by the error state.
                model.showBottomToast("Unable to load data! Please try again later.")
                model._editedWorkoutState.update {
                    it.copy(loadingState = ScreenState.FAIL)
                }
            }
            is ApiState.Success -> {
                val newWorkout = state.data
                // This reads the current value once; a postValue that has not yet run on the main
                // thread is not seen here.
                val restore = model.workoutData.value
                if (restore != null){
                    // The compareWorkout result is stored as isEdited, replacing any
                    // earlier value.
                    val data = newWorkout.compareWorkout(restore)
                    model._editedWorkoutState.update {
                        it.copy(loadingState = ScreenState.NONE, isEdited = data)
                    }
                }else {
                    // With no workoutData value, isEdited stays as it was.
                    model._editedWorkoutState.update {
                        it.copy(loadingState = ScreenState.NONE)
                    }
                }
            }
        }
    }
}
