/*
 * Applies each current-program result to the view model's current-program state. Loading clears
 * the error, and Error is handed to onLoadCurrentProgramFailure. Success stores the data, decides
 * whether the pager jumps to its initial page, may schedule a rolling-program reload, then runs
 * the refresh-done and purchase checks.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class GetCurrentProgramCollector(
    private val viewModel: WorkoutsViewModel,
    private val forceRefresh: Boolean,
) : FlowCollector<ApiState<CurrentProgramUiData>> {

    override suspend fun emit(apiState: ApiState<CurrentProgramUiData>) {
        when (apiState) {
            is ApiState.Loading -> viewModel._currentProgramUiData.update {
                it.copy(loadState = CurrentProgramLoadState.LOADING, errorMessage = "")
            }
            is ApiState.Error -> viewModel.onLoadCurrentProgramFailure(apiState)
            is ApiState.Success -> {
                // Read before the update so the old phase can be compared; a blank phaseId means
                // nothing was loaded yet and never counts as a phase change.
                val previousPhaseId = viewModel._currentProgramUiData.value.phaseId
                val shouldResetPage =
                    previousPhaseId.isNotBlank() && previousPhaseId != apiState.data.phaseId

                viewModel._currentProgramUiData.update {
                    // Because && binds tighter, this reads isRolling || (forceRefresh &&
                    // !shouldResetPage); otherwise scrollToPageCommand is set to initialPageIndex,
                    // so a forced refresh moving from phase A to phase B scrolls back.
                    if (apiState.data.isRolling || forceRefresh && !shouldResetPage) {
                        apiState.data
                    } else {
                        apiState.data.copy(scrollToPageCommand = apiState.data.initialPageIndex)
                    }
                }

                // Forced refreshes never trigger the rolling auto-reload.
                if (apiState.data.isRolling && !forceRefresh) {
                    viewModel.autoReloadRollingProgramIfNeeded()
                }

                viewModel.hideRefreshingIfAllDataLoaded()
                viewModel.checkIfCurrentProgramIsPurchased(apiState.data)
            }
        }
    }
}
