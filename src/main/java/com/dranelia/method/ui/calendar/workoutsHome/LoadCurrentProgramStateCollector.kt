/*
 * Collects the current-program load flow into the view model's _currentProgramUiData. Loading
 * keeps the existing data but sets the LOADING state and clears the error text. Errors go to
 * onLoadCurrentProgramFailure. On success the state is replaced with the emitted data, and the
 * view model then decides whether refreshing can stop.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LoadCurrentProgramStateCollector(private val viewModel: WorkoutViewModel) :
    FlowCollector<ApiState<CurrentProgramUiData>> {

    override suspend
    fun emit(state: ApiState<CurrentProgramUiData>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._currentProgramUiData.update {
                    it.copy(currentProgramLoadState = CurrentProgramLoadState.LOADING, errorMessage = "")
                }
            }

            is ApiState.Error -> {
                viewModel.onLoadCurrentProgramFailure(state)
            }

            is ApiState.Success -> {
                val currentProgramUiData = state.data
                // Replaces the whole state instead of copying it, so the load state and error
                // message now come only from the emitted data.
                viewModel._currentProgramUiData.update {
                    currentProgramUiData
                }
                viewModel.hideRefreshingIfAllDataLoaded()
            }
        }
    }

}
