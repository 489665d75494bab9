/*
 * Collects the start-program request flow and updates the view model's buttons, cache flags and
 * events for each state. The two BooleanRefs are shared with the caller: Loading sets them, and
 * Error later reads them. Loading and Error return early, so the final button restore, toast and
 * phase event run only after Success.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StartProgramCollector(
    private val viewModel: ViewProgramViewModel,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val canUpdateUserProgramCacheValid: Ref.BooleanRef,
    private val phaseTitle: String,
    private val prevEditButtonState: ViewProgramButtonState,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val phaseId: String
) : FlowCollector<ApiState<out List<UserProgram>>> {

    /**
     * Gone buttons keep their previous state while loading, so a hidden edit or delete button is
     * never shown as Disabled.
     */
    override suspend fun emit(state: ApiState<out List<UserProgram>>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._buttonsState.update { btns ->
                    btns.copy(
                        editButtonState = if (prevEditButtonState == ViewProgramButtonState.Gone) prevEditButtonState else ViewProgramButtonState.Disabled,
                        deleteButtonState = if (prevDeleteButtonState == ViewProgramButtonState.Gone) prevDeleteButtonState else ViewProgramButtonState.Disabled,
                        detailsButtonState = ViewProgramButtonState.Disabled,
                        startButtonState = ViewProgramButtonState.Loading
                    )
                }
                // A flag is set only when its cache entry was valid before it is invalidated here,
                // and it stays false otherwise.
                if (viewModel.generalRepository.isCacheValid("table_current_program")) {
                    canUpdateCurrentProgramCacheValid.element = true
                    viewModel.generalRepository.setCacheValid("table_current_program", false)
                }
                // Same pattern for the user-programs table, tracked in its own ref so the two
                // tables can differ.
                if (viewModel.generalRepository.isCacheValid("table_user_programs")) {
                    canUpdateUserProgramCacheValid.element = true
                    viewModel.generalRepository.setCacheValid("table_user_programs", false)
                }
                // Programs in category "246" do not trigger a forum reload
                if (viewModel.cacheProgram?.minimalCategoryItems?.any { it.id == "246" } == true) return
                // Reached only when the cached program has no category with id "246", or when
                // there is no cached program.
                viewModel.appEventStore.emitEvent("EVENT_RELOAD_FORUM_DATA")
                return
            }
            is ApiState.Error -> {
                // Error restores every button to its state from before Loading and makes start
                // available again.
                viewModel._buttonsState.update { btns ->
                    btns.copy(
                        editButtonState = prevEditButtonState,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        startButtonState = ViewProgramButtonState.Available
                    )
                }
                // Passes which cache entries this collector invalidated, along with the error
                // state.
                viewModel.onStartProgramFailure(
                    canUpdateCurrentProgramCacheValid.element,
                    canUpdateUserProgramCacheValid.element,
                    state
                )
                return
            }
            is ApiState.Success -> {
                // Both repository writes go through withRetry(10), and the user-programs cache is
                // marked invalid again after the clear.
                withRetry(10) {
                    viewModel.programRepository.clearUserPrograms()
                }
                withRetry(10) {
                    viewModel.generalRepository.setCacheValid("table_user_programs", false)
                }
                // Requests a current-program reload; the current-program cache entry may already
                // have been invalidated during Loading.
                viewModel.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
            }
        }
        // Same restore as on Error, but reached only after Success.
        viewModel._buttonsState.update { btns ->
            btns.copy(
                editButtonState = prevEditButtonState,
                deleteButtonState = prevDeleteButtonState,
                detailsButtonState = prevDetailsButtonState,
                startButtonState = ViewProgramButtonState.Available
            )
        }
        // A blank title such as "" or "  " becomes "Phase 1", so the toast reads "Phase 1 " plus
        // the program_added string.
        val phase = if (phaseTitle.isBlank()) "Phase 1" else phaseTitle
        viewModel.showBottomToast("$phase ${viewModel.appContext.getString(R.string.program_added)}")
        // Hands the phase id to the screen and sets startNewProgram.
        viewModel._eventState.update { it.copy(phaseToStart = phaseId, startNewProgram = true) }
    }
}
