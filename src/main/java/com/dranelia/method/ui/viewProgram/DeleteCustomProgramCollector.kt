/*
 * Reacts to each state of a custom-program delete request by switching the four view-program
 * buttons and tracking three cache-valid flags. On Loading it disables the buttons, shows delete
 * as loading, and clears each cache flag that is still valid, recording every clear in a
 * caller-owned BooleanRef. On Error or Success it puts back the button states captured before the
 * request. It then hands the recorded refs to the view model, for failure handling or for updating
 * the caches. The refs are written only during Loading, so a later Error or Success reports
 * whatever that Loading recorded.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonsState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The BooleanRef parameters are shared with the caller and are only ever set to true here, so
 * their values persist across separate emit calls.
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
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Loading -> {
                // An edit button that was Gone stays Gone instead of reappearing as Disabled; the
                // other buttons turn Disabled and delete shows Loading.
                viewModel._buttonsState.update {
                    it.copy(
                        editButtonState =
                            if (prevEditButtonState == ViewProgramButtonState.Gone) prevEditButtonState
                            else ViewProgramButtonState.Disabled,
                        deleteButtonState = ViewProgramButtonState.Loading,
                        detailsButtonState = ViewProgramButtonState.Disabled,
                        startButtonState = ViewProgramButtonState.Disabled,
                    )
                }
                // Invalidate every cache that is currently valid, remembering which ones so they can be restored on failure
                if (viewModel.generalRepository.isCacheValid("table_programs")) {
                    // The ref is set before the retried write, so it reads true even when the
                    // write itself does not succeed.
                    canUpdateProgramsCacheValid.element = true
                    withRetry(3) {
                        viewModel.generalRepository.setCacheValid("table_programs", false)
                    }
                }
                // The current-program cache is only touched when the program being deleted is the
                // current one.
                if (isCurrentProgram && viewModel.generalRepository.isCacheValid("table_current_program")) {
                    canUpdateCurrentProgramCacheValid.element = true
                    withRetry(3) {
                        viewModel.generalRepository.setCacheValid("table_current_program", false)
                    }
                }
                // The user-programs cache is considered only when the program belongs to the
                // user's programs.
                if (isBelongToUserPrograms) {
                    if (viewModel.generalRepository.isCacheValid("table_user_programs")) {
                        canUpdateUserProgramCacheValid.element = true
                        withRetry(3) {
                            viewModel.generalRepository.setCacheValid("table_user_programs", false)
                        }
                    }
                }
            }
            is ApiState.Error -> {
                // Error puts back the button states captured before the request, then passes the
                // three recorded flags to the view model with the error value.
                viewModel._buttonsState.update {
                    it.copy(
                        editButtonState = prevEditButtonState,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        startButtonState = prevStartButtonState,
                    )
                }
                viewModel.onDeleteProgramFailure(
                    canUpdateProgramsCacheValid = canUpdateProgramsCacheValid.element,
                    canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid.element,
                    canUpdateUserProgramCacheValid = canUpdateUserProgramCacheValid.element,
                    value = value
                )
            }
            is ApiState.Success -> {
                // Success puts back the same captured button states as Error does.
                viewModel._buttonsState.update {
                    it.copy(
                        editButtonState = prevEditButtonState,
                        deleteButtonState = prevDeleteButtonState,
                        detailsButtonState = prevDetailsButtonState,
                        startButtonState = prevStartButtonState,
                    )
                }
                // Success requires a non-null programId, because the !! throws
                // NullPointerException on null; only the programs-cache flag is passed, with the
                // two booleans covering the other caches.
                viewModel.updateCacheAfterDeleteCustomProgram(
                    programId = programId!!,
                    canUpdateProgramsCacheValid = canUpdateProgramsCacheValid.element,
                    isCurrentProgram = isCurrentProgram,
                    isBelongToUserPrograms = isBelongToUserPrograms,
                )
            }
        }
    }
}
