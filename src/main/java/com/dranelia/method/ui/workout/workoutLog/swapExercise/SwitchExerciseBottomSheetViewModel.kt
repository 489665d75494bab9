/*
 * Runs the logic behind a bottom sheet for switching or swapping an exercise in a workout log.
 * `switchExercise` loads alternatives into `uiState`. A switch request opens either a plain
 * `Display` dialog or a `ShowSwitchDialog` confirmation, whose scope and notes choices are edited
 * in place. `onSwitchProceed` closes the dialog, runs the switch-count API for Lite members, then
 * publishes a navigation state. Each one-shot StateFlow keeps its value until the matching reset
 * method is called, so the UI must reset it after acting on it.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.hideAppLoadingDialog
import com.dranelia.method.base.androidComponent.showAppLoadingDialog
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase
import com.dranelia.method.domain.usecase.exercise.IncreaseSwitchExerciseCountUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Exercise
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseNavigationState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Method bodies use `appContext`, `savedStateHandle` and `callFlowApi` from `BaseAppViewModel`,
 * because the constructor parameters are not declared as properties.
 */
@HiltViewModel
class SwitchExerciseBottomSheetViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val exerciseUseCase: ExerciseUseCase,
    private val increaseSwitchExerciseCountUseCase: IncreaseSwitchExerciseCountUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Holds the delayed job that shows the loading dialog. Every Loading, Error and Success state
     * cancels it, so the dialog appears only for requests slower than 800 ms.
     */
    private var showLoadingJob: Job? = null

    /**
     * Each `switchExercise` callback replaces the whole state rather than copying it, so an error
     * or loading state also drops any previously loaded items.
     */
    private val _uiState = MutableStateFlow(SwitchExerciseUiState())
    val uiState: StateFlow<SwitchExerciseUiState> = _uiState.asStateFlow()

    /**
     * Becomes true after a View All click and stays true until `resetStateViewAll`.
     */
    private val _viewAllState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val viewAllState: StateFlow<Boolean> = _viewAllState.asStateFlow()

    /**
     * An empty string means there is no limit or error message to show. Only the switch-count API
     * failure paths set it to a non-empty value.
     */
    private val _exceededSwitchedExercises: MutableStateFlow<String> = MutableStateFlow("")
    val exceededSwitchedExercises: StateFlow<String> = _exceededSwitchedExercises.asStateFlow()

    // Reactive dialog confirmation state
    private val _dialogState = MutableStateFlow<SwitchExerciseDialogState>(SwitchExerciseDialogState.StandBy)
    val dialogState: StateFlow<SwitchExerciseDialogState> = _dialogState.asStateFlow()

    // Reactive navigation trigger
    private val _navigationState = MutableStateFlow<SwitchExerciseNavigationState>(SwitchExerciseNavigationState.StandBy)
    /**
     * Stays at `SwitchAndClose` or `SwapAndClose` until `resetNavigationState`, so an observer
     * must reset it to avoid acting twice.
     */
    val navigationState: StateFlow<SwitchExerciseNavigationState> = _navigationState.asStateFlow()

    /**
     * Written only by `handleArguments`. It stays 0 when there is no bundle or the key is missing,
     * since `Bundle.getInt` returns 0 in that case.
     */
    private var switchTimeNumber = 0

    fun handleArguments(arguments: Bundle?) {
        // The read runs in a coroutine, so the new value is set asynchronously after this call
        // returns.
        viewModelScope.launch(Dispatchers.Default) {
            if (arguments == null) return@launch
            switchTimeNumber = arguments.getInt("KEY_BUNDLE_NUMBER_OF_SWITCHED_EXERCISE_TIMES")
        }
    }

    fun onViewAllBtnClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            _viewAllState.update { true }
        }
    }

    /**
     * Runs [onAvailable] directly, or for Lite members only after the switch count API allows it
     * @param onAvailable Callback when switch is available
     */
    private fun checkAvailableToSwitch(onAvailable: () -> Unit) {
        // Lite membership is read from the `DataManager` singleton at call time, not cached.
        if (DataManager.instance.currentUser.isLiteMember()) {
            // For Lite members the callback runs later, and only if the count request succeeds. On
            // any failure it is never invoked, and only the error message is published.
            fetchApiToIncreaseSwitchExerciseCount(onAvailable)
        } else {
            onAvailable.invoke()
        }
    }

    /**
     * Calls API for counting switched exercise times
     * @param onAvailable Invoked on the main thread once the count was increased successfully
     */
    fun fetchApiToIncreaseSwitchExerciseCount(onAvailable: () -> Unit) {
        // The request flow is collected on IO. `catchExceptionV2` handles thrown exceptions, while
        // `collect` handles emitted states, and both failure paths behave the same way. A blank
        // message falls back by error code: code 403 with message "" yields the swap-limit text,
        // any other code the generic text. A non-blank message is used as-is whatever the code.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                requestFlow = increaseSwitchExerciseCountUseCase()
            ).catchExceptionV2 { error ->
                showLoadingJob.cancelSafeIfRunning()
                savedStateHandle.hideAppLoadingDialog()
                val errorMsg = error.message.ifBlank {
                    if (error.apiErrorCode == 403) appContext.getString(R.string.you_reached_limit_for_exercise_swaps_it_resets_every_7_days)
                    else appContext.getString(R.string.something_went_wrong)
                }
                _exceededSwitchedExercises.update { errorMsg }
            }.collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        showLoadingJob.cancelSafeIfRunning()
                        // The previous job is cancelled before a new one starts, so repeated
                        // Loading emissions never stack dialogs. If Success arrives at 300 ms, the
                        // job is cancelled and the dialog never shows.
                        showLoadingJob = viewModelScope.launch {
                            delay(800)
                            savedStateHandle.showAppLoadingDialog(appContext.getString(R.string.checking_exercise_switch_limit_3_dots))
                        }
                    }

                    is ApiState.Error -> {
                        showLoadingJob.cancelSafeIfRunning()
                        savedStateHandle.hideAppLoadingDialog()
                        val errorMsg = state.message.ifBlank {
                            if (state.apiErrorCode == 403) appContext.getString(R.string.you_reached_limit_for_exercise_swaps_it_resets_every_7_days)
                            else appContext.getString(R.string.something_went_wrong)
                        }
                        _exceededSwitchedExercises.update { errorMsg }
                    }

                    is ApiState.Success -> {
                        showLoadingJob.cancelSafeIfRunning()
                        // The loading dialog is hidden even if the 800 ms delay never elapsed, so
                        // a fast response still clears any pending dialog.
                        savedStateHandle.hideAppLoadingDialog()
                        // Brief pause before handing over to the callback
                        delay(10)
                        // The callback is moved to the main dispatcher, so `onAvailable` always
                        // runs on the main thread in the Lite path.
                        viewModelScope.launch(Dispatchers.Main) {
                            onAvailable()
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the switch button click. If the selected exercise is null,
     * shows a dialog asking the user to select an exercise first.
     * Otherwise, builds dialog state and shows dialog for switching.
     */
    fun onSwitchButtonClicked(selectedExercise: Exercise?, currentExercise: Exercise? = null) {
        // A null selection opens an info dialog with only an OK button instead of the confirmation
        // dialog.
        viewModelScope.launch(Dispatchers.IO) {
            if (selectedExercise == null) {
                val title = appContext.getString(R.string.switch_exercise)
                val message = appContext.getString(R.string.add_exercise_please_select_exercise)
                val positiveButton = appContext.getString(R.string.ok)
                showDialog(
                    "TYPE_REQUEST_SELECT_EXERCISE",
                    title,
                    message,
                    positiveButton
                )
            } else {
                // Only `pendingSwitchExercise` is set here, which makes `onSwitchProceed` choose
                // `SwitchAndClose`.
                buildAndShowSwitchDialog(selectedExercise, currentExercise, pendingSwitchExercise = selectedExercise)
            }
        }
    }

    /**
     * Shows the switch dialog for swapping a sub-exercise.
     */
    fun showSwitchDialogForSwap(
        selectedSubExercise: Exercise,
        otherSubExercises: ArrayList<Exercise>,
        currentExercise: Exercise?
    ) {
        // `pendingSwitchExercise` is left null here, so `onSwitchProceed` takes the swap branch
        // with the sub-exercise and its siblings.
        viewModelScope.launch {
            buildAndShowSwitchDialog(
                newExercise = selectedSubExercise,
                currentExercise = currentExercise,
                pendingSwapSubExercise = selectedSubExercise,
                pendingOtherSubExercises = otherSubExercises
            )
        }
    }

    /**
     * Builds the [SwitchExerciseDialogState.ShowSwitchDialog] state,
     * which shows the confirmation dialog.
     */
    private fun buildAndShowSwitchDialog(
        newExercise: Exercise,
        currentExercise: Exercise?,
        pendingSwitchExercise: Exercise? = null,
        pendingSwapSubExercise: Exercise? = null,
        pendingOtherSubExercises: ArrayList<Exercise>? = null
    ) {
        // The scope defaults to `ALL_UPCOMING` and note transfer starts off. The fifth argument is
        // true only when a current exercise exists and has a user note. With no current exercise,
        // the current name becomes an empty string.
        val uiData = SwitchExerciseDialogUiData(
            currentExerciseName = currentExercise?.exerciseName.orEmpty(),
            newExerciseName = newExercise.exerciseName.orEmpty(),
            false,
            selectedScope = SwitchScope.ALL_UPCOMING,
            currentExercise?.userNote != null,
            isTransferNotes = false
        )
        _dialogState.update {
            SwitchExerciseDialogState.ShowSwitchDialog(
                uiData = uiData,
                pendingSwitchExercise = pendingSwitchExercise,
                pendingSwapSubExercise = pendingSwapSubExercise,
                pendingOtherSubExercises = pendingOtherSubExercises?.toImmutableList()
            )
        }
    }

    // --- Dialog Interaction Callbacks ---

    fun onScopeSelected(scope: SwitchScope) {
        // This changes nothing unless the confirmation dialog is showing, so a late callback after
        // the dialog closed cannot reopen it.
        _dialogState.update { current ->
            if (current is SwitchExerciseDialogState.ShowSwitchDialog) {
                current.copy(uiData = current.uiData.copy(selectedScope = scope))
            } else current
        }
    }

    fun onTransferNotesToggled() {
        _dialogState.update { current ->
            if (current is SwitchExerciseDialogState.ShowSwitchDialog) {
                // Flips the flag on each call: two taps return it to false.
                val newValue = !current.uiData.isTransferNotes
                current.copy(uiData = current.uiData.copy(isTransferNotes = newValue))
            } else current
        }
    }

    /**
     * Called when the user taps the Switch button in the confirmation dialog.
     * Checks switch availability then triggers navigation.
     */
    fun onSwitchProceed() {
        // The dialog state is captured before it is reset, so the pending data survives closing
        // the dialog. A second tap after the reset finds `StandBy` and returns early.
        val current = _dialogState.value as? SwitchExerciseDialogState.ShowSwitchDialog ?: return
        // `THIS_WORKOUT_ONLY` becomes `isIgnoreSwitch` = true, and `ALL_UPCOMING` becomes false.
        val isThisWorkoutOnly = current.uiData.selectedScope == SwitchScope.THIS_WORKOUT_ONLY

        // Clear dialog state to close it
        resetDialogState()

        viewModelScope.launch(Dispatchers.Default) {
            val switchExercise = current.pendingSwitchExercise
            val subExercise = current.pendingSwapSubExercise
            val otherSubExercises = current.pendingOtherSubExercises?.toImmutableList()

            // A pending switch exercise takes precedence. The swap branch needs both the
            // sub-exercise and the sibling list, and if neither branch matches nothing is
            // published. For non-Lite members the callback runs right here on the Default
            // dispatcher.
            if (switchExercise != null) {
                checkAvailableToSwitch {
                    _navigationState.update {
                        SwitchExerciseNavigationState.SwitchAndClose(
                            exercise = switchExercise,
                            isIgnoreSwitch = isThisWorkoutOnly,
                            isTransferNotes = current.uiData.isTransferNotes
                        )
                    }
                }
            } else if (subExercise != null && otherSubExercises != null) {
                checkAvailableToSwitch {
                    _navigationState.update {
                        SwitchExerciseNavigationState.SwapAndClose(
                            otherSubExercises = otherSubExercises,
                            exercise = subExercise,
                            isIgnoreSwitch = isThisWorkoutOnly,
                            isTransferNotes = current.uiData.isTransferNotes
                        )
                    }
                }
            }
        }
    }

    fun switchExercise(
        exerciseId: Int,
        workoutId: String,
        exerciseIndex: String,
        isHomeWorkout: Int,
    ) {
        // The callbacks map onto `ScreenStateV2` values. `onHideLoading` does nothing because the
        // success and failure callbacks already replace the LOADING state.
        callFlowApi(
            onRequest = { exerciseUseCase.switchExercise(exerciseId, workoutId, exerciseIndex, isHomeWorkout) },
            onSuccess = { switchExercise ->
                _uiState.update {
                    SwitchExerciseUiState(
                        screenState = ScreenStateV2.SUCCESS,
                        items = switchExercise.toImmutableList()
                    )
                }
            },
            onFail = { apiError ->
                _uiState.update {
                    // Both a fallback resource id and the API's own message are stored, so the UI
                    // can use either.
                    SwitchExerciseUiState(
                        screenState = ScreenStateV2.ERROR,
                        errorMsgResId = R.string.something_went_wrong,
                        errorMessage = apiError.message
                    )
                }

            },
            onShowLoading = {
                _uiState.update {
                    SwitchExerciseUiState(screenState = ScreenStateV2.LOADING)
                }

            },
            onHideLoading = {},
            onNoInternetConnection = {
                _uiState.update {
                    // Only a resource id is set here, so `errorMessage` keeps its default.
                    SwitchExerciseUiState(
                        screenState = ScreenStateV2.ERROR,
                        errorMsgResId = R.string.no_internet_connection,
                    )
                }
            }
        )
    }

    /**
     * Keeps `screenState` and `items` and clears only the messages, with 0 standing for no
     * resource id.
     */
    fun clearError() {
        _uiState.update { current ->
            current.copy(errorMsgResId = 0, errorMessage = null)
        }
    }

    fun resetStateViewAll() {
        _viewAllState.update { false }
    }

    fun resetStateExceedSwitchedExercises() {
        _exceededSwitchedExercises.update { "" }
    }

    /**
     * Builds a plain message dialog. The only caller passes four arguments, so the negative button
     * stays empty and no exercise is attached.
     */
    private fun showDialog(
        type: String,
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String = "",
        selectedExercise: Exercise? = null,
    ) {
        _dialogState.update {
            SwitchExerciseDialogState.Display(type, title, message, positiveButton, negativeButton, selectedExercise)
        }
    }

    /**
     * `StandBy` closes whichever dialog is open. `onSwitchProceed` also calls this right after
     * capturing the pending data.
     */
    fun resetDialogState() {
        _dialogState.update { SwitchExerciseDialogState.StandBy }
    }

    fun resetNavigationState() {
        // The reset is launched in `viewModelScope`, so it takes effect asynchronously rather than
        // before this call returns.
        viewModelScope.launch {
            _navigationState.update { SwitchExerciseNavigationState.StandBy }
        }
    }
}
