/*
 * Reacts to each state of the create-workout request flow. Loading shows the spinner, and if the
 * workout library cache is valid it sets the shared BooleanRef and calls
 * setWorkoutLibraryCacheValid. Errors go to handleCreateCustomWorkoutError with that same ref.
 * Success passes the flag's value to onCreateOwnWorkoutSuccess and then clears temp files.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class CreateCustomWorkoutCollector(
    private val viewModel: CreateEditCustomWorkoutViewModel,
    private val canUpdateWorkoutsCacheValid: Ref.BooleanRef,
    private val workoutName: String
) : FlowCollector<ApiState<ApiResponse>> {

    override suspend fun emit(value: ApiState<ApiResponse>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel.showScreenLoading()
                val cacheValid = viewModel.generalRepository.isCacheValid(
                    "table_workout_library"
                )

                if (cacheValid) {
                    // The flag is set before the repository call, so later Error or Success
                    // handling sees that the cache was valid when loading began.
                    canUpdateWorkoutsCacheValid.element = true
                    withRetry(2) { attempt ->
                        viewModel.setWorkoutLibraryCacheValid(attempt)
                    }
                }
            }

            is ApiState.Error -> {
                viewModel.handleCreateCustomWorkoutError(
                    canUpdateWorkoutsCacheValid,
                    value
                )
            }

            is ApiState.Success -> {
                viewModel.onCreateOwnWorkoutSuccess(
                    value.data,
                    workoutName,
                    viewModel.weekSelected,
                    canUpdateWorkoutsCacheValid.element
                )
                // This runs only after the success handler returns, so temp files still exist
                // while it runs.
                viewModel.clearTempFiles()
            }
        }
    }
}
