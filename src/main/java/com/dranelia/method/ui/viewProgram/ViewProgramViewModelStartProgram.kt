/*
 * Switches the user to a program phase through the remote use case and shows each stage of that
 * request on the program screen. Collected results drive the buttons: loading hides edit and
 * delete and sets details to loading. Success clears the program caches, updates the UI state,
 * signals a reload and restores the saved buttons. Any other result reports failure, and all of
 * this runs in viewModelScope.
 */
package com.dranelia.method.ui.viewProgram

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.CollectResultType
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.base.androidComponent.parseCollectResultType
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewUiData
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun ViewProgramViewModel.startProgram(phaseId: String?, phaseTitle: String?) {
    viewModelScope.launch {
        // A null or blank phase id stops here with a toast, before any request is sent.
        if (phaseId.isNullOrBlank()) {
            showBottomToast(R.string.unable_start_this_phase_you_can_refresh_data_and_try_again_later)
            return@launch
        }
        // Set on the first success, so a later non-success result does not report a failed switch.
        var successSwitchProgram = false
        // True only when the server returns no programs, which picks the congratulations toast
        // over the started one.
        var showRating = false
        // Button states before the switch, restored once it succeeds
        val editButtonState = _buttonsState.value.editButtonState
        val deleteButtonState = _buttonsState.value.deleteButtonState
        val detailsButtonState = _buttonsState.value.detailsButtonState

        apiHandlerUseCase.handleRequest(lazyProgramRemoteUseCase.get().switchProgram(phaseId))
            .catchExceptionV3()
            .collect {
                when (it.parseCollectResultType) {
                    CollectResultType.Loading -> {
                        _buttonsState.update { currentState ->
                            currentState.copy(
                                editButtonState = ViewProgramButtonState.Gone,
                                deleteButtonState = ViewProgramButtonState.Gone,
                                detailsButtonState = ViewProgramButtonState.Loading
                            )
                        }
                    }

                    is CollectResultType.SuccessWithData<*> -> {
                        val userPrograms = (it as ApiState.Success<List<UserProgram>>).data
                        successSwitchProgram = true
                        // A null or empty list keeps the overview but marks it not activated;
                        // otherwise the screen moves to the current program state.
                        if (userPrograms.isNullOrEmpty()) {
                            showRating = true
                            clearCurrentProgramCache()
                            setUserProgramsCacheInvalid()
                            clearUserProgramsCache()
                            (uiDataState.value as? ProgramOverviewUiData)?.run {
                                // This only applies when the current state is
                                // ProgramOverviewUiData, and updateWithoutReload is cleared on the
                                // copy before it is published.
                                _uiDataState.update {
                                    copy(isProgramActivated = false)
                                        .apply { updateWithoutReload = false }
                                }
                            }
                        } else {
                            clearCurrentProgramCache()
                            setUserProgramsCacheInvalid()
                            clearUserProgramsCache()
                            _uiDataState.update {
                                goToCurrentProgramState()
                            }
                        }
                        // The workouts tab loads the new current program again.
                        generalRepository.setCacheValid("table_current_program", false)
                        // Emitted after the current program table is flagged invalid, so the flag
                        // is already set when listeners react.
                        appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                        showBottomToast(if (showRating) R.string.congratulations else R.string.started)
                        _buttonsState.update { currentState ->
                            currentState.copy(
                                editButtonState = editButtonState,
                                deleteButtonState = deleteButtonState,
                                detailsButtonState = detailsButtonState
                            )
                        }
                    }

                    else -> {
                        // Results after a success are ignored. On failure the result is reset and
                        // the buttons are rebuilt from the locally stored profile, since null is
                        // passed.
                        if (!successSwitchProgram) {
                            showBottomToast(R.string.program_switch_failed)
                            setResultNull()
                            updateButtonStates(null)
                        }
                    }
                }
            }
    }
}
