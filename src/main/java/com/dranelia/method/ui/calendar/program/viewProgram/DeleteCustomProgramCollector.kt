/*
 * Turns each state of a delete-program request into changes to the view-program screen's four
 * buttons and to the local program caches. On Loading it locks the buttons and refreshes every
 * cache that the repository's isCacheValid check accepts, setting the matching shared BooleanRef
 * flag for each one it refreshes. On Error it puts back the button states captured before the
 * request and hands the three flags to onDeleteProgramFailure. On Success it puts the buttons back
 * and asks the view model to patch the caches for the deleted id. The flags become true only in
 * the Loading branch, so Error and Success read them as an earlier Loading emission or the caller
 * left them.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The three Ref.BooleanRef flags belong to the caller and are written here, so the caller sees
 * them after collection. The prev*ButtonState values are the button states from before the request
 * and are used to restore the screen.
 */
internal class DeleteCustomProgramCollector(
    private val viewModel: ViewProgramViewModel,
    private val canUpdateProgramsCacheValid: Ref.BooleanRef,
    private val isCurrentProgram: Boolean,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val isBelongToUserPrograms: Boolean,
    private val canUpdateUserProgramCacheValid: Ref.BooleanRef,
    private val programId: Int?,
    private val prevEditButtonState: ViewProgramButtonState,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState,
) : FlowCollector<ApiState<Unit>> {

    /**
     * Each branch is a terminal UI reaction except Loading, which also does the cache refresh work
     * inside the same emit call.
     */
    override suspend fun emit(state: ApiState<Unit>) {
        when (state) {
            is ApiState.Error -> {
                // restore prev buttons state
                viewModel._buttonsState.update { state: ViewProgramButtonsState ->
                    state.copy(
                        editProgram = prevEditButtonState,
                        deleteProgram = prevDeleteButtonState,
                        programDetails = prevDetailsButtonState,
                        startProgram = prevStartButtonState
                    )
                }

                // The flags passed here tell the failure handler which caches were refreshed
                // during Loading.
                viewModel.onDeleteProgramFailure(
                    canUpdatePrograms = canUpdateProgramsCacheValid.element,
                    canUpdateCurrentProgram = canUpdateCurrentProgramCacheValid.element,
                    canUpdateUserProgram = canUpdateUserProgramCacheValid.element,
                    error = state
                )
            }

            is ApiState.Loading -> {
                // A hidden edit button stays hidden, and any other edit state becomes Disabled.
                // For example, Gone stays Gone and Available becomes Disabled. Delete shows
                // Loading so the user can see which action is running.
                viewModel._buttonsState.update { state: ViewProgramButtonsState ->
                    state.copy(
                        editProgram = if (prevEditButtonState == ViewProgramButtonState.Gone)
                            prevEditButtonState
                        else
                            ViewProgramButtonState.Disabled,

                        deleteProgram = ViewProgramButtonState.Loading,

                        programDetails = ViewProgramButtonState.Disabled,
                        startProgram = ViewProgramButtonState.Disabled
                    )
                }

                // The flag is set before the fetch. It stays true even if every attempt fails,
                // because the Error and Loading emissions of the refresh are ignored.
                if (viewModel.generalRepository.isCacheValid("table_programs")) {
                    canUpdateProgramsCacheValid.element = true
                    // Only Success emissions reach the cache. An Error or Loading from the refresh
                    // leaves the cache unchanged.
                    withRetry(3) {
                        viewModel.generalRepository.getAllLatestPrograms()
                            .collect { state ->
                                when (state) {
                                    is ApiState.Error -> {}

                                    is ApiState.Loading -> {}

                                    is ApiState.Success -> {
                                        viewModel.saveAllProgramsToCache(data = state.data)
                                    }
                                }
                            }
                    }
                }

                // The current-program cache is refreshed only when the program being deleted is
                // the current one.
                if (isCurrentProgram) {
                    if (viewModel.generalRepository.isCacheValid("table_current_program")) {
                        canUpdateCurrentProgramCacheValid.element = true
                        withRetry(3) {
                            viewModel.generalRepository.fetchCurrentProgram()
                                .collect { state ->
                                    when (state) {
                                        is ApiState.Error -> {}

                                        is ApiState.Loading -> {}

                                        is ApiState.Success -> {
                                            viewModel.saveLatestProgramToCache(data = state.data)
                                        }
                                    }
                                }
                        }
                    }
                }

                // This returns from emit, which ends the Loading handling, so the user-programs
                // refresh is skipped for programs outside the user's list.
                if (!isBelongToUserPrograms) return
                // User programs
                if (viewModel.generalRepository.isCacheValid("table_user_programs")) {
                    canUpdateUserProgramCacheValid.element = true
                    withRetry(3) {
                        viewModel.generalRepository.fetchCustomProgramsByUserId()
                            .collect { state ->
                                when (state) {
                                    is ApiState.Error -> {}

                                    is ApiState.Loading -> {}

                                    is ApiState.Success -> {
                                        viewModel.saveCustomProgramsUserToCache(data = state.data)
                                    }
                                }
                            }
                    }
                }
            }

            is ApiState.Success -> {
                // restore prev buttons state
                viewModel._buttonsState.update { state: ViewProgramButtonsState ->
                    state.copy(
                        editProgram = prevEditButtonState,
                        deleteProgram = prevDeleteButtonState,
                        programDetails = prevDetailsButtonState,
                        startProgram = prevStartButtonState
                    )
                }
                // programId must be non-null by now or the !! throws. updatePrograms comes from
                // the flag, but the other two arguments come from the constructor booleans, not
                // from their flags.
                viewModel.updateCacheAfterDeleteCustomProgram(
                    programId = programId!!,
                    updatePrograms = canUpdateProgramsCacheValid.element,
                    updateCurrentProgram = isCurrentProgram,
                    updateCustomUserProgram = isBelongToUserPrograms
                )
            }
        }
    }
}
