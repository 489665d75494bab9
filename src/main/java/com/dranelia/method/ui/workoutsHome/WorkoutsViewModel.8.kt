package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutsViewModel @Inject constructor(
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    private val lazyUserProgramUseCase: Lazy<UserProgramUseCase>
) : BaseAppViewModel() {

    //region ✅✅✅UI state management
    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    private val _userProgramDataState = MutableStateFlow(UserProgramUiData())
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())

    /**
     * Each press flips edit mode, so two presses return to the starting mode.
     */
    fun onUserProgramsEditBtnClicked() {
        viewModelScope.launch {
            _userProgramDataState.update {
                it.copy(isInEditMode = !it.isInEditMode)
            }
        }
    }

    /**
     * Dismissing also leaves edit mode, so the sheet reopens in view mode.
     */
    fun onBottomSheetDismissed() {
        viewModelScope.launch {
            _userProgramDataState.update {
                it.copy(isInEditMode = false, isBottomSheetVisible = false)
            }
        }
    }

    fun switchProgram(userProgram: UserProgram) {
        // A null isActive counts as inactive, so only a program explicitly marked active is
        // skipped.
        if (userProgram.isActive == true) return

        // Snapshot taken before the request starts, so a failure can restore the current-program
        // card to how it looked before the switch.
        val previousCurrentProgram = _currentProgramUiData.value.loadState

        viewModelScope.launch(Dispatchers.IO) {
            fun onError(error: ApiState.Error) {
                val errorMessage = error.message
                val message = if (errorMessage.isBlank())
                    "Failed to switch the program! Please try again!"
                else errorMessage

                // The list goes back to SUCCESS on failure, so the message reaches the user only
                // through the toast.
                _userProgramDataState.update {
                    it.copy(loadState = LoadStateV2.SUCCESS)
                }

                lazyToastAndDialogUseCase.get().showToast(message, isLongDuration = false)

                //update previous current program state
                restorePreviousCurrentProgram(true, previousCurrentProgram)
            }

            val requestFlow = lazyProgramRemoteUseCase.get().switchProgram(userProgram.planId)

            // Only Error states are handled here; every other emitted state is ignored by this
            // collector.
            catchExceptionV3(apiHandler.handleRequest(requestFlow)).collect { state ->
                if (state is ApiState.Error) onError(state)
            }
        }
    }

    fun onMyProgramAlertCancelled() {
        closeAlertDialog()
    }

    /**
     * Clearing selectedProgram alongside both flags means a reopened dialog never acts on a stale
     * selection.
     */
    private fun closeAlertDialog() {
        _workoutsActionState.update {
            it.copy(isDeleteVisible = false, isAlertVisible = false, selectedProgram = null)
        }
    }

    fun resetUserProgram(userProgram: UserProgram?) {
        viewModelScope.launch(Dispatchers.Default) {
            // Closed before the null checks, so the dialog is dismissed even when there is no
            // program or planId to reset.
            closeAlertDialog()

            val userProgramData = userProgram ?: return@launch
            val programId = userProgramData.planId ?: return@launch

            val currentPhaseId = _currentProgramUiData.value.phaseId

            //save previous current program state before reset
            val previousCurrentProgram = _currentProgramUiData.value.loadState

            fun onFailure(error: ApiState.Error) {
                val message = error.message.ifNullOrBlank {
                    "Failed to reset the program! Please try again!"
                }

                lazyToastAndDialogUseCase.get().showToast(message, isLongDuration = false)

                _userProgramDataState.update {
                    it.copy(loadState = LoadStateV2.SUCCESS)
                }

                // Restores only when the reset program is the one whose phase is currently shown.
                restorePreviousCurrentProgram(
                    currentPhaseId == programId,
                    previousCurrentProgram
                )
            }

            val requestFlow = lazyUserProgramUseCase.get().resetUserProgramById(programId)

            catchExceptionV3(apiHandler.handleRequest(requestFlow)).collect { state ->
                if (state is ApiState.Error) onFailure(state)
            }
        }
    }

    fun onDeleteUserProgramPressed(userProgram: UserProgram) {
        _workoutsActionState.update {
            it.copy(isDeleteVisible = true, selectedProgram = userProgram)
        }
    }

    fun deleteUserProgram(userProgram: UserProgram?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Closed before the null check, so the dialog is dismissed even when no program is
            // passed in.
            closeAlertDialog()
            val userProgramData = userProgram ?: return@launch
            //capture program id before delete
            val deletedProgramId = userProgramData.planId

            //save current phase id before delete
            val phaseId = _currentProgramUiData.value.phaseId

            //save previous current program state
            val previousCurrentProgram = _currentProgramUiData.value.loadState

            fun onError(error: ApiState.Error) {
                val message = error.message.ifNullOrBlank { "Failed to remove the programs!" }

                _userProgramDataState.update {
                    it.copy(loadState = LoadStateV2.SUCCESS, errorMessage = message)
                }

                lazyToastAndDialogUseCase.get().showToast(message, isLongDuration = false)

                //update previous current program state
                restorePreviousCurrentProgram(
                    phaseId == deletedProgramId,
                    previousCurrentProgram
                )
            }

            //delete user program
            val requestFlow = lazyUserProgramUseCase.get().removeById(userProgramData.planId)

            catchExceptionV3(apiHandler.handleRequest(requestFlow)).collect { state ->
                if (state is ApiState.Error) onError(state)
            }
        }
    }

    /**
     * Only acts when the changed program was the current one. A settled HAS_PROGRAM or NO_PROGRAM
     * snapshot is put back directly; any other snapshot state gives nothing reliable to return to,
     * so fetchCurrentProgramData is called instead.
     */
    private fun restorePreviousCurrentProgram(
        shouldRestoreStateCurrentProgram: Boolean,
        previousCurrentProgram: CurrentProgramLoadState
    ) {
        if (shouldRestoreStateCurrentProgram) {
            if (
                previousCurrentProgram == CurrentProgramLoadState.HAS_PROGRAM ||
                previousCurrentProgram == CurrentProgramLoadState.NO_PROGRAM
            ) {
                _currentProgramUiData.update { it.copy(loadState = previousCurrentProgram) }
            } else
                fetchCurrentProgramData()
        }
    }
    //endregion
}
