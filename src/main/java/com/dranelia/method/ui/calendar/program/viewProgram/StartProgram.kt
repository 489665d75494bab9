/*
 * Switches the user onto the given phase through the remote use case, collects the resulting
 * ApiState flow and drives the four buttons from it. On Loading the buttons are locked, the cache
 * entries for the current-program and user-program tables are marked invalid, and a forum reload
 * may be emitted. On Error, or on a caught exception, the earlier button states are restored and
 * onStartProgramFailure is called. On Success the program data is refreshed, the buttons are
 * restored, a toast is shown and navigation to the program is requested.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Starts program follow the phaseId.
 * Switches program, update data and navigate to current program screen
 */
fun ViewProgramViewModel.startProgram(phaseId: String?, phaseTitle: String) {
    viewModelScope.launch {
        //If phaseId is blank then show a toast and return
        if (phaseId.isNullOrBlank()) {
            showBottomToast(R.string.unable_start_this_phase_you_can_refresh_data_and_try_again_later)
            return@launch
        }

        // These flags record whether each table's cache was valid before this request invalidated
        // it, and they are handed to onStartProgramFailure. They stay false if the failure arrives
        // before Loading, or if the cache was already invalid.
        var canUpdateCurrentProgramCacheValid = false
        var canUpdateUserProgramCacheValid = false

        // Snapshot taken before the request so that every exit path puts edit, delete and details
        // back as they were. The start button is always reset to Available instead.
        val prevEditButtonState = _buttonsState.value.editButtonState
        val prevDeleteButtonState = _buttonsState.value.deleteButtonState
        val prevDetailsButtonState = _buttonsState.value.detailsButtonState

        // Both failure routes, the catchExceptionV2 block and ApiState.Error, do the same restore
        // and pass the same two flags. The copy arguments are positional in the order edit,
        // delete, details, start.
        apiHandlerUseCase.handleRequest(programRemoteUseCase.switchProgram(phaseId))
            .catchExceptionV2 { error ->
                _buttonsState.update { btns ->
                    btns.copy(
                        prevEditButtonState,
                        prevDeleteButtonState,
                        prevDetailsButtonState,
                        ViewProgramButtonState.Available
                    )
                }
                onStartProgramFailure(canUpdateCurrentProgramCacheValid, canUpdateUserProgramCacheValid, error)
            }
            .collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        // Hidden edit or delete buttons stay Gone, so locking the screen never
                        // reveals them. Every other button becomes Disabled, and the start button
                        // shows Loading.
                        _buttonsState.update { btns ->
                            btns.copy(
                                if (prevEditButtonState == ViewProgramButtonState.Gone) prevEditButtonState else ViewProgramButtonState.Disabled,
                                if (prevDeleteButtonState == ViewProgramButtonState.Gone) prevDeleteButtonState else ViewProgramButtonState.Disabled,
                                ViewProgramButtonState.Disabled,
                                ViewProgramButtonState.Loading
                            )
                        }

                        // Each entry is invalidated only when it was valid. For example, if
                        // "table_current_program" was already invalid,
                        // canUpdateCurrentProgramCacheValid stays false.
                        if (generalRepository.isCacheValid("table_current_program")) {
                            canUpdateCurrentProgramCacheValid = true
                            generalRepository.setCacheValid("table_current_program", false)
                        }
                        if (generalRepository.isCacheValid("table_user_programs")) {
                            canUpdateUserProgramCacheValid = true
                            generalRepository.setCacheValid("table_user_programs", false)
                        }

                        // Programs containing category "246" skip the forum reload
                        val isProgramCreateFromMenstrual = cacheProgram?.minimalCategoryItems?.any { it.id == "246" } ?: false
                        // When cacheProgram is null, the check falls back to false, so the forum
                        // reload event is still emitted.
                        if (!isProgramCreateFromMenstrual) {
                            appEventStore.emitEvent("EVENT_RELOAD_FORUM_DATA")
                        }
                    }

                    is ApiState.Error -> {
                        _buttonsState.update { btns ->
                            btns.copy(
                                prevEditButtonState,
                                prevDeleteButtonState,
                                prevDetailsButtonState,
                                ViewProgramButtonState.Available
                            )
                        }
                        onStartProgramFailure(canUpdateCurrentProgramCacheValid, canUpdateUserProgramCacheValid, state)
                    }

                    is ApiState.Success -> {
                        // These steps run in order, each through withRetry(10): existProgram
                        // first, then saving the current program. The reload event is emitted only
                        // after both finish.
                        withRetry(10) {
                            existProgram()
                        }
                        withRetry(10) {
                            currentProgramRepository.getAndSaveCurrentProgram(true)
                        }
                        appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")

                        _buttonsState.update { btns ->
                            btns.copy(
                                prevEditButtonState,
                                prevDeleteButtonState,
                                prevDetailsButtonState,
                                ViewProgramButtonState.Available
                            )
                        }

                        // A blank title falls back to "Phase 1". For example, an empty phaseTitle
                        // gives "Phase 1 " followed by the program_added string.
                        val processedTitle = if (phaseTitle.isBlank()) "Phase 1" else phaseTitle
                        val successMessage = "$processedTitle ${appContext.getString(R.string.program_added)}"
                        showBottomToast(successMessage)

                        // The navigation request carries the phaseId, which is non-blank here
                        // because of the check at the start. It is the last step, after the toast
                        // and the button reset.
                        _eventState.update { it.copy(navigateToProgram = true, phaseId = phaseId) }
                    }
                }
            }
    }
}
