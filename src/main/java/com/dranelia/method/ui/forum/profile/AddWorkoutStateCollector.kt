/*
 * Turns each state of the add-workout request into updates on the view model's screen state, cache
 * flag and navigation. Loading shows a spinner and marks the cached current program stale. Error
 * marks the cache valid again and shows ADD_WORKOUT_FAILED. Success asks for a program reload,
 * restores the stored success data, shows a toast and sends the user back to the dashboard.
 */
package com.dranelia.method.ui.forum.profile

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.ui.forum.profile.model.TopicProfileNavigationState
import com.dranelia.method.ui.forum.profile.model.TopicProfileScreenError
import com.dranelia.method.ui.forum.profile.model.TopicProfileScreenState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AddWorkoutStateCollector(
    private val viewModel: TopicProfileViewModel,
    private val workoutName: String
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._screenState.update { TopicProfileScreenState.Loading }
                // Mark the cached current program as stale while the request runs
                withRetry(5) {
                    viewModel.generalRepository.setCacheValid("table_current_program", false)
                }
            }
            is ApiState.Error -> {
                // This sets the flag back to true, undoing the false set during Loading, before
                // the error is shown.
                withRetry(5) {
                    viewModel.generalRepository.setCacheValid("table_current_program", true)
                }
                viewModel._screenState.update {
                    TopicProfileScreenState.Error(
                        value.message,
                        TopicProfileScreenError.ADD_WORKOUT_FAILED
                    )
                }
            }
            is ApiState.Success -> {
                // The current time in milliseconds is sent as the payload of the reload event.
                val currentDateTaskId = System.currentTimeMillis()
                viewModel.appEventStore.emitEvent(
                    "EVENT_RELOAD_CURRENT_PROGRAM",
                    data = currentDateTaskId
                )
                // If no earlier success data is held, the screen shows LOAD_FAILED and the method
                // returns, so no toast or navigation happens.
                val successData = viewModel._successData ?: run {
                    viewModel._screenState.update {
                        TopicProfileScreenState.Error(
                            "Data Error!",
                            TopicProfileScreenError.LOAD_FAILED
                        )
                    }
                    return
                }
                viewModel._screenState.update { TopicProfileScreenState.Success(successData) }
                viewModel.showBottomToast(
                    viewModel.appContext.getString(
                        R.string.workout_was_added_successfully,
                        workoutName.takeIf { it.isNotBlank() } ?: "The workout"
                    )
                )
                viewModel._navigationState.update { TopicProfileNavigationState.BackToDashboardScreen }
            }
        }
    }
}
