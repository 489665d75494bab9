/*
 * Maps each state of the user-programs load flow onto _userProgramDataState. Loading and Success
 * reset the error message to an empty string. Error sets FAILED with the message, or a default, in
 * the same way as LoadUserProgramsErrorHandler. Unlike the current-program and recommended-program
 * collectors, no branch here calls hideRefreshingIfAllDataLoaded.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.rewards.component.LoadState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LoadUserProgramsStateCollector(private val viewModel: WorkoutViewModel) :
    FlowCollector<ApiState<List<UserProgram>>> {

    override suspend
    fun emit(state: ApiState<List<UserProgram>>) {
        when (state) {
            is ApiState.Loading -> {
                // Keeps the previous userPrograms list in state while loading, so old data remains
                // until a success replaces it.
                viewModel._userProgramDataState.update {
                    it.copy(loadState = LoadState.LOADING, errorMessage = "")
                }
            }

            is ApiState.Error -> {
                viewModel._userProgramDataState.update {
                    it.copy(
                        loadState = LoadState.FAILED,
                        errorMessage = state.message.ifNullOrBlank {
                            "Failed to load your programs!"
                        }
                    )
                }
            }

            is ApiState.Success -> {
                // Stores the list as given, without mapping, and an empty list still counts as
                // SUCCESS.
                viewModel._userProgramDataState.update {
                    it.copy(
                        userPrograms = state.data,
                        loadState = LoadState.SUCCESS,
                        errorMessage = ""
                    )
                }
            }
        }
    }

}
