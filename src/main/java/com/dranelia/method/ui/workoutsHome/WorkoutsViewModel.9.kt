package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsNavigateOverviewProgram
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the workouts home screen state; dependencies are Lazy, so each is created on its first
 * get().
 */
class WorkoutsViewModel @Inject constructor(
    private val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyWorkoutRemoteUseCase: Lazy<WorkoutRemoteUseCase>,
    private val lazyDashboardNavigator: Lazy<DashboardNavigator>
) : BaseAppViewModel() {

    //    Section: Variables
    private val _currentProgramUiData: MutableStateFlow<CurrentProgramUiData> =
        MutableStateFlow(CurrentProgramUiData())

    private val _dialogState = MutableStateFlow<WorkoutsDialogState>(WorkoutsDialogState.Hidden)
    val dialogState = _dialogState.asStateFlow()
    //    Section: Current Program Memo Section
    private fun isLoadingCurrentProgram(): Boolean =
        _currentProgramUiData.value.loadState == CurrentProgramLoadState.LOADING

    //    Section: State Action Section
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    val workoutsActionState: StateFlow<WorkoutsActionState> = _workoutsActionState

    //    Section: CallBacks Section
    fun onResetUserProgramClicked(userProgram: UserProgram) {
        _workoutsActionState.update {
            it.copy(userProgramResetProgramData = userProgram, showResetCurrentProgram = true)
        }
    }

    /**
     * Resets navigateOverviewProgram to its default after the overview screen has been opened.
     */
    fun movedToOverviewProgram() {
        _workoutsActionState.update {
            it.copy(navigateOverviewProgram = WorkoutsNavigateOverviewProgram())
        }
    }

    fun onProgramCategoryItemClicked(categoryId: String, categoryName: String) {
        _workoutsActionState.update {
            // Non-members opening the "246" category are sent to the upgrade flow
            val shouldGoForUpgrade = !DataManager.getInstance().currentUser.isMember()
                    && categoryId == "246"

            // The category screen opens for every user, and the upgrade flag travels alongside it.
            it.copy(
                programCategoryName = categoryName,
                categoryId = categoryId,
                openProgramCategory = true,
                isMasteringPrinciplesClicked = shouldGoForUpgrade
            )
        }
    }

    /**
     * Clears the one-shot category event after navigation so the screen is not opened again on
     * re-collection.
     */
    fun movedToProgramCategoryScreen() {
        _workoutsActionState.update {
            it.copy(
                openProgramCategory = false,
                programCategoryName = "",
                categoryId = "",
                isMasteringPrinciplesClicked = false
            )
        }
    }

    fun onStartRollingChallengePressed(programId: Int) {
        // StateFlow.update is atomic, so the state can be changed from this IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            val response = lazyWorkoutRemoteUseCase.get().startRollingProgramChallenge(programId)
            when (response) {
                is ApiState.Error -> onStartRollingChallengeFailure(response)
                // A single result comes back, so Idle and Loading only toggle the dialog spinner.
                ApiState.Idle -> updateRollingChallengeDialogLoading(false)
                ApiState.Loading -> updateRollingChallengeDialogLoading(true)
                is ApiState.Success -> updateStartChallengeSuccess(response)
            }
        }
    }

    /**
     * Only a RollingChallenge dialog has its isLoading changed; any other dialog state is left
     * untouched.
     */
    private fun updateRollingChallengeDialogLoading(isLoading: Boolean) {
        _dialogState.update { state ->
            when (state) {
                is WorkoutsDialogState.RollingChallenge -> state.copy(isLoading = isLoading)
                else -> state
            }
        }
    }

    private fun onStartRollingChallengeFailure(error: ApiState.Error) {
        updateRollingChallengeDialogLoading(false)
        lazyToastAndDialogUseCase.get().showToast(
            message = error.message.ifNullOrBlank {
                appContext.getString(R.string.something_went_wrong_try_again)
            },
            showAtBottom = true
        )
    }

    private fun updateStartChallengeSuccess(data: ApiState.Success<StartProgramRollingRsp>) {
        // Runs first, so the rolling challenge dialog closes whatever the response turns out to
        // be.
        _workoutsActionState.update { it.copy(showRollingChallengeDialog = false) }
        updateRollingChallengeDialogLoading(false)

        // Upgrade-required responses swap the dialog for the subscription prompt and never store
        // the response, so no program start follows.
        if (data.data.requiresUpgrade) {
            updateStateSubscriptionRecommendation(message = data.data.message.orEmpty())
            return
        }

        // Responses without a valid program id are dropped, and startProgramRollingRsp keeps its
        // previous value.
        if (data.data.programId.isValidId.not()) return

        _workoutsActionState.update {
            it.copy(startProgramRollingRsp = data)
        }
    }

    private fun updateStateSubscriptionRecommendation(message: String) {
        _dialogState.update {
            WorkoutsDialogState.SubscriptionRecommendation(message = message)
        }
    }

    fun onCurrentProgramStartRollingChallenge() {
        // The dialog is closed before the id check, so it closes even when no request is sent.
        _workoutsActionState.update { it.copy(showRollingChallengeDialog = false) }
        // Without a current userProgram, -1 is used and isValid decides whether the request goes
        // out.
        val programId = _currentProgramUiData.value.userProgram?.programId ?: -1
        if (programId.isValid.not()) return

        onStartRollingChallengePressed(programId)
    }

    fun onExerciseStyleItemClicked(exerciseStyleId: String) {
        viewModelScope.launch {
            openWorkoutLibraryScreen("Exercise Style", exerciseStyleId)
        }
    }

    fun onBodyPartItemClicked(bodyPartId: String) {
        viewModelScope.launch {
            openWorkoutLibraryScreen("Body Part", bodyPartId)
        }
    }

    //    Section: Current Program Section
    private fun updateStateLoadingCurrentProgram() {
        _currentProgramUiData.update {
            it.copy(loadState = CurrentProgramLoadState.LOADING)
        }
    }

    fun updateStateLoadSuccessCurrentProgram() {
        _currentProgramUiData.update {
            it.copy(loadState = CurrentProgramLoadState.HAS_PROGRAM)
        }
    }


    //    Fetch Current Program/Workouts
    fun fetchCurrentProgramData() {
        // Without a signed-in user nothing is fetched and the current state stays as it is.
        if (DataManager.getInstance().currentUser == null) {
            return
        }

        // The state is set to LOADING before the request starts, so calls made while a fetch is in
        // flight return here and never overlap.
        if (isLoadingCurrentProgram()) {
            return
        }

        AppLogger.v("Fetching Current Program")

        //    Update Loading State
        updateStateLoadingCurrentProgram()

        callFlowApi(
            call = { lazyWorkoutRemoteUseCase.get().fetchCurrentProgramData() },
            onSuccess = {

                it.toUiData(
                    currentUser = DataManager.getInstance().currentUser,
                    appContext = appContext,
                ).apply {
                    AppLogger.v("CurrentWeek: ${this.currentWeekId} Title: ${this.currentWeekTitle}")

                    updateStateLoadSuccessCurrentProgram()

                    // Replaces the entire value with the mapped data, including its own loadState.
                    _currentProgramUiData.update {
                        this
                    }
                }
            },
            onError = {},
            onEmptyData = {
                _currentProgramUiData.update {
                    it.copy(Unknown)
                }
                _currentProgramUiData.value.updateRegisterUserStateForEmptyUser(
                    onCompletedSuccess = {}
                )
            },
            onFailure = {

            },
            onInternetConnectionErrorCallback = {
                showNoInternetConnection()
            }
        )
    }

    //    Section: Program Category
    fun onCategoryProgramViewClicked() {
        _workoutsActionState.update {
            it.copy(showProgramCategoriesList = true)
        }
    }

    //    Section Bottom Sheet
    fun onCurrentProgramItemClicked() {
        val currentProgramUiData = _currentProgramUiData.value

        _workoutsActionState.update {
            // Shares a snapshot of the program data as it is at click time.
            it.copy(currentProgramData = CurrentProgramShareData(currentProgramUiData))
        }
    }

    fun updateStateStartRestDaySessionSuccess() {
        _currentProgramUiData.update {
            // Marks today's rest day as needing sync and flags the program for another fetch.
            it.copy(
                userPlanUiData = it.userPlanUiData.updateTodayStatusForMyRestDay(needSync = true),
                shouldFetchUserProgramAgain = true
            )
        }
    }

    fun navigateToQuickStartWorkoutScreen() {
        viewModelScope.launch {
            // Null or blank week ids fall back to "0" before navigation.
            val currentWeekId = _currentProgramUiData.value.currentWeekId.ifNullOrBlank { "0" }

            lazyDashboardNavigator.get().quickStartWorkout(currentWeekId)
        }
    }

    fun removeExtraWorkoutFromProgram(
        workoutPlanId: String,
        additionalPlanId: String? = null,
        workoutBlockId: String,
        workoutId: String,
        userLoggedWorkoutId: String?,
        workoutName: String
    ) {
        callFlowApi(
            call = {
                lazyWorkoutRemoteUseCase.get().removeWorkoutFromProgram(
                    workoutId = workoutId,
                    workoutPlanId = workoutPlanId,
                    blockId = workoutBlockId,
                    additionalPlanId = additionalPlanId,
                    userWorkoutLoggedId = userLoggedWorkoutId
                )
            },
            onSuccess = {

                withRetry(10) {
                    // While the first fetch is still LOADING, this call and the one after the
                    // toast return at the guard in fetchCurrentProgramData.
                    fetchCurrentProgramData()
                }
                //    Show Workout Removed Message
                showBottomToast(
                    message = appContext.getString(
                        R.string.workout_removed_message,
                        workoutName
                    )
                )
                fetchCurrentProgramData()
            },
            onError = { error ->
                updateStateLoadSuccessCurrentProgram()
                _dialogState.update {
                    WorkoutsDialogState.Error(message = error.message.ifNullOrBlank { "Unable to remove the workout!" })
                }
            },
            onFailure = {
                updateStateLoadingCurrentProgram()
            },
            onInternetConnectionErrorCallback = { showNoInternetConnection() }
        )
    }

    //    Section: Common Section
    private fun showNoInternetConnection() =
        lazyToastAndDialogUseCase.get().showToast(R.string.no_internet_connection, showAtBottom = true)
}
