/*
 * Responds to each state of a user-program update stream by changing the finish-workout view
 * model's screen state, caches and events. Loading shows the full-screen loader and marks the user
 * programs cache invalid. Error is handed to onUpdateCurrentProgramError. Success clears the
 * locally stored user programs, then broadcasts a reload event with the current time, resets the
 * screen state and flags the post-workout screen to close.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.workout.workoutLog.models.PostWorkoutUiState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UpdateCurrentProgramCollector(
    private val viewModel: FinishedWorkoutViewModel
) : FlowCollector<ApiState<List<UserProgram>?>> {

    override suspend fun emit(state: ApiState<List<UserProgram>?>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._screenState.update { it.copy(isLoadingFullScreen = true) }
                withRetry {
                    viewModel.generalRepository.setCacheValid("table_user_programs", false)
                }
            }

            is ApiState.Error -> viewModel.onUpdateCurrentProgramError(viewModel, state)

            is ApiState.Success -> {
                // The clear is retried with retryNumber 10 and finishes before the reload event is
                // emitted.
                withRetry(retryNumber = 10) {
                    viewModel.localProgramDataSource.clearUserPrograms()
                }
                viewModel.appEventStore.emitEvent(
                    "EVENT_RELOAD_CURRENT_PROGRAM",
                    eventTimestamp = System.currentTimeMillis()
                )
                // Replaces the whole state with a fresh default rather than copying fields from
                // the old one.
                viewModel._screenState.update {
                    PostWorkoutUiState()
                }
                viewModel._finishWorkoutUiState.update {
                    it.copy(closePostWorkout = true)
                }
            }
        }
    }
}
