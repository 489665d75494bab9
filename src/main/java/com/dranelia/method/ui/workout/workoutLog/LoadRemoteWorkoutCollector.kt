/*
 * Turns each state of a remote workout load into view-model calls: a full-screen loading dialog,
 * then closing that dialog and reporting the result.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

internal class LoadRemoteWorkoutCollector(
    private val viewModel: LogWorkoutViewModel,
    private val workout: Workout
) : FlowCollector<ApiState<Workout>> {
    override suspend fun emit(value: ApiState<Workout>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel.showLoadingFullScreen(textResId = R.string.loading_3_dots)
            }

            is ApiState.Error -> {
                viewModel.closeDialog()
                // On error, the workout given at construction is reported with false, rather than
                // any fetched data.
                viewModel.onLoadWorkoutDataCompleted(false, workout)
            }

            is ApiState.Success -> {
                viewModel.closeDialog()
                // On success, the fetched workout is reported instead of the one held here.
                viewModel.onLoadWorkoutDataCompleted(true, value.data)
            }
        }
    }
}
