/*
 * Turns each state of a workout fetch into view-model calls. Loading shows the shimmer only when
 * the flag is set. An error hides the edit menu and the loading state, then shows the message.
 * Success passes the data on together with the workout the screen opened with.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

internal class FetchWorkoutCollector(
    private val isShowShimmer: Boolean,
    private val model: WorkoutHistoryViewModel,
    private val initialWorkout: Workout
) : FlowCollector<ApiState<Workout>> {

    override suspend fun emit(value: ApiState<Workout>) {
        when (value) {
            is ApiState.Loading -> {
                // Without the flag, Loading is ignored and the screen keeps whatever it already
                // shows.
                if (isShowShimmer) {
                    model.showLoadingData()
                }
            }

            is ApiState.Error -> {
                model._editWorkoutMenuVisible.postValue(false)
                model.hideLoading()
                model.showErrorMessage(value.message)
            }

            is ApiState.Success -> {
                model.handleOnGetWorkoutData(value.data, initialWorkout)
            }
        }
    }
}
