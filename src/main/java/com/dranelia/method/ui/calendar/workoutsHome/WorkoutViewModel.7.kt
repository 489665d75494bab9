/*
 * Drives the workouts home screen through three injected state flows: one for current-program
 * data, one for the user-program list and one for one-off actions such as alerts and failure
 * messages. Button and dialog callbacks change flags on these flows. switchProgram and
 * resetUserProgram send a remote request through apiHandler.handleRequest and collect the ApiState
 * results it emits. Before each request they save the current program's load state, so that an
 * error can pass it back to restorePreviousCurrentProgram. The use cases come wrapped in dagger
 * Lazy, so each one is created only when get() is first called.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutViewModel @Inject constructor(
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyProgramRemoteUseCase: Lazy<ProgramRemoteUseCase>,
    private val lazyUserProgramUseCase: Lazy<UserProgramUseCase>,
    private val _currentProgramUiData: MutableStateFlow<CurrentProgramUiData>,
    private val _userProgramDataState: MutableStateFlow<UserProgramUiData>,
    private val _workoutsActionState: MutableStateFlow<WorkoutsActionState>
) : BaseAppViewModel() {

    // Lite members get the time (in seconds) of their latest added workout stored on the user
    private suspend fun saveAddWorkoutLatestTime() {
        // With no current user, the method returns without saving anything.
        val currentUser = DataManager.getInstance().currentUser ?: return
        if (currentUser.isLiteMember()) {
            // Integer division truncates to whole seconds, so 5,999 ms becomes 5. The copy changes
            // only this one field before the user is saved.
            val user = currentUser.copy(addWorkoutLatestTime = System.currentTimeMillis() / 1000L)
            DataManager.getInstance().saveCurrentUserSynchronously(user)
        }
    }

    /**
     * Error code 805 shows the recommendation and returns early, which skips both the toast and
     * the current-program state update. Every other code gets the toast and then the update.
     */
    private fun onAddExtraWorkoutFailed(failedResponse: ApiError) {
        if (failedResponse.errCode == 805) {
            showSubscriptionRecommendation(failedResponse.message)
            return
        }
        //otherwise show a bottom toast
        showBottomToast(R.string.workouts_home_failed_to_add_workout_to_current_program)

        updateStateLoadSuccessCurrentProgram()

    }

    private fun showSubscriptionRecommendation(message: String?) {
        // A null or blank server message falls back to the lite-member limit text.
        val recommendation = message.ifNullOrBlank {
            appContext.getString(R.string.message_dialog_limit_add_own_workout_for_lite_member)
        }
        updateStateSubscriptionRecommendation(recommendation)
    }


    fun onUserProgramsEditBtnClicked() {
        viewModelScope.launch {
            // Toggles the flag, so two taps restore the original mode.
            _userProgramDataState.update {
                it.copy(isInEditMode = !it.isInEditMode)
            }
        }
    }

    fun onBottomSheetDismissed() {
        viewModelScope.launch {
            // Clears both flags whatever their earlier values.
            _userProgramDataState.update {
                it.copy(isInEditMode = false, isAddProgram = false)
            }
        }
    }

    fun switchProgram(userProgram: UserProgram) {
        // Only an explicit true stops the switch here; null or false still sends the request.
        if (userProgram.isActive == true) return

        // The load state is captured before launching, so the snapshot reflects the screen as it
        // was before the request touched it.
        val previousCurrentProgram = _currentProgramUiData.value.loadState


        viewModelScope.launch(Dispatchers.IO) {
            // Handles both thrown exceptions (through catchExceptionV2) and emitted Error states.
            // It ends the list loading with SUCCESS, posts the message and always restores the
            // previous current program.
            fun onError(error: ApiState.Error) {
                val errorMessage =
                    error.message.ifBlank { "Failed to switch the program! Please try again!" }
                _userProgramDataState.update {
                    it.copy(loadingState = LoadState.SUCCESS)
                }

                _workoutsActionState.update {
                    it.copy(failedMessage = errorMessage)
                }
                restorePreviousCurrentProgram(true, previousCurrentProgram)
            }

            val switchProgramFlow = lazyProgramRemoteUseCase.get().switchProgram(userProgram.planId)
            // Every emission that is not ApiState.Error calls loadCurrentProgram, so each such
            // emission triggers a reload.
            apiHandler.handleRequest(switchProgramFlow)
                .catchExceptionV2 { onError(it) }
                .collect { state ->
                    if (state is ApiState.Error) onError(state) else loadCurrentProgram()
                }
        }
    }

    fun onMyProgramAlertCancelled() {
        closeAlertDialog()
    }

    /**
     * Clears both alert flags and alertData together, so no program stays attached to a closed
     * alert.
     */
    private fun closeAlertDialog() {
        _workoutsActionState.update {
            it.copy(
                isDeleteAlertShowing = false,
                isResetAlertShowing = false,
                alertData = null,
            )
        }
    }


    fun resetUserProgram(userProgram: UserProgram?) {
        viewModelScope.launch(Dispatchers.Default) {
            // The dialog closes even when userProgram or its planId is null; the coroutine then
            // stops without a request.
            closeAlertDialog()
            userProgram ?: return@launch
            val resetProgramId = userProgram.planId ?: return@launch

            // The id is kept so that a failure restores the current-program state only when the
            // reset touched that program. For example, if 7 is current and 9 is reset, nothing is
            // restored.
            val previousCurrentProgramId = _currentProgramUiData.value.programId
            val previousCurrentProgramLoadState = _currentProgramUiData.value.loadState

            fun onFailure(error: ApiState.Error) {
                // Unlike the switch path, a null message also takes the fallback text.
                val errMessage = error.message.ifNullOrBlank {
                    "Failed to reset the program! Please try again!"
                }

                _workoutsActionState.update {
                    it.copy(failedMessage = errMessage)
                }
                _userProgramDataState.update {
                    it.copy(loadingState = LoadState.SUCCESS)
                }
                //restore the current program state only when the reset program is the current one
                restorePreviousCurrentProgram(previousCurrentProgramId == resetProgramId, previousCurrentProgramLoadState)
            }

            val resetProgramFlow = lazyUserProgramUseCase.get().resetUserProgramById(resetProgramId)
            apiHandler.handleRequest(resetProgramFlow)
                .catchExceptionV2 { onFailure(it) }
                .collect { state ->
                    if (state is ApiState.Error) {
                        onFailure(state)
                    } else {
                        // Both ids and the saved load state are passed on, so the success handler
                        // can tell whether the reset program was the current one.
                        onResetUserProgramSuccess(
                            previousCurrentProgramId,
                            resetProgramId,
                            userProgram,
                            previousCurrentProgramLoadState
                        )
                    }
                }
        }
    }

    /**
     * Stores the program as alertData for the delete dialog; closeAlertDialog clears it again on
     * cancel.
     */
    fun onDeleteUserProgramClicked(userProgram: UserProgram) {
        _workoutsActionState.update {
            it.copy(
                isDeleteAlertShowing = true,
                alertData = userProgram
            )
        }
    }


}
