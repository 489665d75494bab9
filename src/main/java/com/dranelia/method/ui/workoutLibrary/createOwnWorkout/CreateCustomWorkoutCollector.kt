/*
 * Handles each state of a create-workout request flow. On Loading it shows the loading screen and,
 * when the workout library cache is valid, records that in the shared BooleanRef and marks the
 * cache invalid. The Error branch passes the ref itself to a static handler, and the Success
 * branch passes its current value with the response, name and selected week.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class CreateCustomWorkoutCollector(
    private val viewModel: ManageOwnWorkoutViewModel,
    private val canUpdateWorkoutsCacheValid: Ref.BooleanRef,
    private val workoutName: String
) : FlowCollector<ApiState<ApiResponse>> {

    override suspend fun emit(state: ApiState<ApiResponse>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel.showScreenLoading()

                // When the cache is already invalid, the ref is not touched here and no write is
                // made.
                val isCacheValid = viewModel.generalRepository.isCacheValid(
                    "table_workout_library"
                )
                if (isCacheValid) {
                    // Remember that the library cache was invalidated here so it can be restored later
                    canUpdateWorkoutsCacheValid.element = true
                    withRetry(2) {
                        viewModel.generalRepository.setCacheValid(
                            "table_workout_library",
                            false
                        )
                    }
                }
            }

            is ApiState.Error -> {
                ManageOwnWorkoutViewModel.createCustomWorkoutOnError(
                    canUpdateWorkoutsCacheValid,
                    viewModel,
                    state
                )
            }

            is ApiState.Success -> {
                // Reads the ref at this point, so it reflects what the Loading branch recorded
                // earlier in the same collection.
                viewModel.onCreateOwnWorkoutSuccess(
                    response = state.data,
                    workoutName = workoutName,
                    weekSelected = viewModel.weekSelected,
                    canUpdateWorkoutsCacheValid = canUpdateWorkoutsCacheValid.element

                )
                // Temp files are cleared only after the success handler returns, and this
                // collector clears them only for Success.
                viewModel.clearTempFiles()
            }
        }
    }
}
