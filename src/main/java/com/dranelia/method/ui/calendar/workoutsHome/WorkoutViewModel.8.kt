/*
 * Holds the state of the workouts home screen in three state flows: the current program, the user
 * program list and the one-shot UI actions. Deleting a user program runs the removal request
 * through the API handler on the IO dispatcher. On success or failure it writes messages into both
 * the list state and the action state, then restores or refetches the current program if the
 * deleted plan was the current one. Click handlers set action flags, and the matching "moved"
 * calls clear them. Removing an extra workout goes through callFlowApi, re-reads the full current
 * program and then refetches it.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsNavigateProgramDescription
import com.dranelia.method.ui.rewards.component.LoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutViewModel @Inject constructor(
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
    private val lazyUserProgramUseCase: dagger.Lazy<UserProgramUseCase>,
    private val apiHandler: ApiHandlerUseCaseV2,
    savedStateHandle: SavedStateHandle,
) : BaseAppViewModel(savedStateHandle) {

    /**
     * Current program data; its programId and loadState decide what happens after a delete.
     */
    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    private val _userProgramDataState = MutableStateFlow(UserProgramUiData())
    /**
     * One-shot actions such as dialogs, navigation and messages, which the UI reads and the reset
     * methods clear.
     */
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())

    /* ---- Delete Custom Program Function -------------------------------------------------------- */

    fun deleteUserProgram(userProgram: UserProgram?) {
        // closeAlertDialog runs before the null check, so the dialog closes even when no program
        // is passed.
        viewModelScope.launch(Dispatchers.IO) {
            closeAlertDialog()
            val selectedProgramToDelete = userProgram ?: return@launch
            val removeItemPlanId = selectedProgramToDelete.planId
            // Both values are captured before the request, so success and error compare against
            // the state as it was when the delete started.
            val startProgramId = _currentProgramUiData.value.programId
            val previousCurrentProgram = _currentProgramUiData.value.loadState
            val dataFlow = lazyUserProgramUseCase.get().removeById(userProgram.planId)
            // Failures are routed to onDeleteUserProgramError with the captured snapshot instead
            // of reaching collect.
            apiHandler.handleRequest(dataFlow)
                .catchExceptionV2(
                    {
                        onDeleteUserProgramError(
                            startProgramId,
                            removeItemPlanId,
                            previousCurrentProgram,
                            it
                        )
                    }
                )
                .collect {
                    // The same message and deleted program are written to both the list state and
                    // the action state.
                    val message = appContext.getString(R.string.program_removed)
                    _userProgramDataState.update { state -> state.copy(successMessage = message) }
                    _userProgramDataState.update { state ->
                        state.copy(selectedUserProgram = selectedProgramToDelete)
                    }
                    _workoutsActionState.update { state2 ->
                        state2.copy(successMessage = message)
                    }
                    _workoutsActionState.update { state2 ->
                        state2.copy(selectedUserProgram = selectedProgramToDelete)
                    }
                    // For example, if the current programId is "p1", deleting plan "p1" restores
                    // or refetches it, while deleting "p2" leaves it untouched.
                    restorePreviousCurrentProgram(
                        startProgramId == removeItemPlanId,
                        previousCurrentProgram
                    )
                }
        }
    }

    /**
     * Handles a failed delete and ends any list loading, so the screen does not stay in a loading
     * state.
     */
    private fun onDeleteUserProgramError(
        startProgramId: String?,
        removeItemPlanId: String?,
        previousCurrentProgram: CurrentProgramLoadState?,
        error: ApiState.Error,
    ) {
        // A null or blank server message is replaced by a fixed fallback text.
        val errorMessage = error.message.ifNullOrBlank { "Failed to remove the programs!" }
        // loadState is set to SUCCESS on failure as well, which stops the list's loading state,
        // and the error is shown through errorMessage.
        _userProgramDataState.update { state ->
            state.copy(loadState = LoadState.SUCCESS, errorMessage = errorMessage)
        }
        _workoutsActionState.update { state2 ->
            state2.copy(message = errorMessage)
        }
        restorePreviousCurrentProgram(
            startProgramId == removeItemPlanId,
            previousCurrentProgram
        )
    }

    /**
     * Runs only when the deleted plan was the current program.
     */
    private fun restorePreviousCurrentProgram(
        shouldRestoreStateCurrentProgram: Boolean,
        previousCurrentProgram: CurrentProgramLoadState?,
    ) {
        if (shouldRestoreStateCurrentProgram) {
            // Only the settled states HAS_PROGRAM and NO_PROGRAM are put back. Any other value,
            // including LOADING or null, triggers a fresh fetch.
            if (previousCurrentProgram == CurrentProgramLoadState.HAS_PROGRAM ||
                previousCurrentProgram == CurrentProgramLoadState.NO_PROGRAM
            ) {
                _currentProgramUiData.update { state ->
                    state.copy(loadState = previousCurrentProgram)
                }
            } else {
                fetchCurrentProgramData()
            }
        }
    }

    /* ---- Reset Custom Program Function --------------------------------------------------------- */

    fun onResetUserProgramClicked(userProgram: UserProgram) {
        // Opens the reset dialog and remembers which program it applies to.
        _workoutsActionState.update { state ->
            state.copy(
                showResetDialog = true,
                selectedUserProgram = userProgram
            )
        }
    }

    /* ---- Program Navigation --------------------------------------------------------------------- */

    fun movedToProgramDescriptionScreen() {
        // Replaces the pending navigation with a fresh default value once the screen has
        // navigated, so the navigation is not repeated.
        _workoutsActionState.update { state ->
            state.copy(
                navigateProgramDescription = WorkoutsNavigateProgramDescription()
            )
        }
    }

    /**
     * Sets the flag and category id that the UI uses to open the category screen.
     */
    fun onProgramCategoryItemClicked(categoryId: String) {
        _workoutsActionState.update { state ->
            state.copy(
                showCategory = true,
                categoryId = categoryId
            )
        }
    }

    /**
     * Clears the flag and sets categoryId to "" after navigation, so recomposition does not open
     * the screen again.
     */
    fun movedToProgramCategoryScreen() {
        _workoutsActionState.update { state ->
            state.copy(
                showCategory = false,
                categoryId = ""
            )
        }
    }

    /* ---- Workout Library Navigation ------------------------------------------------------------- */

    fun onExerciseStyleItemClicked(exerciseStyleId: String) {
        // Each library entry passes its own label together with the clicked id.
        viewModelScope.launch {
            openWorkoutLibraryScreen("Exercise Style", exerciseStyleId)
        }
    }

    fun onBodyPartItemClicked(bodyPartId: String) {
        viewModelScope.launch {
            openWorkoutLibraryScreen("Body Part", bodyPartId)
        }
    }

    /* ---- Remove the extra workout from the program --------------------------------------------- */

    fun removeExtraWorkoutFromProgram(
        workoutPlanId: String,
        additionalPlanId: String? = null,
        workoutBlockId: String,
        workoutId: String,
        userLoggedWorkoutId: String?,
        workoutName: String,
    ) {
        // callFlowApi drives the request through the loading, success, error and no-internet
        // callbacks given here.
        callFlowApi(
            dataFlow = {
                workoutRemoteUseCase.removeWorkoutFromProgram(
                    workoutId = workoutId,
                    workoutPlanId = workoutPlanId,
                    workoutBlockId = workoutBlockId,
                    additionalPlanId = additionalPlanId,
                    userLoggedWorkoutId = userLoggedWorkoutId
                )
            },
            onSuccess = {
                withRetry(10) {
                    // The result of the retried read is discarded. The block is only awaited
                    // before the toast and the refetch.
                    workoutRemoteUseCase.getFullCurrentProgram().firstOrNull()
                }
                showBottomToast(
                    message = appContext.getString(R.string.workout_removed_message, workoutName)
                )
                fetchCurrentProgramData()
            },
            onError = { apiError ->
                updateStateLoadSuccessCurrentProgram()
                showErrorMessage(apiError)
            },
            onLoading = {
                updateStateLoadingCurrentProgram()
            },
            onInternetError = {
                showNoInternetConnection()
            }
        )
    }

    /**
     * LOADING is not a settled state, so restorePreviousCurrentProgram refetches instead of
     * restoring it.
     */
    private fun updateStateLoadingCurrentProgram() {
        _currentProgramUiData.update { state ->
            state.copy(loadState = CurrentProgramLoadState.LOADING)
        }
    }
}
