package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutsViewModel @Inject constructor(
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyUserProgramUseCase: Lazy<UserProgramUseCase>,
    private val lazyDataStore: Lazy<AppDataStore>
) : BaseAppViewModel() {

    companion object {
        private const val SKIP_AUTO_RELOAD_ROLLING = "skip_auto_reload_rolling"
    }

    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    private val userProgramDataState: StateFlow<UserProgramUiData> = MutableStateFlow(UserProgramUiData())
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())

    internal fun autoReloadRollingProgramIfNeeded() {
        // Don't reload multiple times for the session
        if(isReloadedCurrentRollingProgram) return
        // The flag is set before the coroutine starts, so a second call arriving while the stored
        // skip flag is still being read cannot start another reload.
        isReloadedCurrentRollingProgram = true

        viewModelScope.launch(Dispatchers.IO) {
            val skipAutoReloadRolling = lazyDataStore.get().getBooleanBy(
                key = SKIP_AUTO_RELOAD_ROLLING
            ).firstOrNull() ?: false
            if(!skipAutoReloadRolling) {
                lazyToastAndDialogUseCase.get().showToast(appContext.getString(R.string.loading_your_rolling_program))
                getCurrentProgram(
                    forceRefresh = true
                )
            } else {
                // The skip flag only applies once, so clear it for the next time
                lazyDataStore.get().saveBooleanValueByKey(
                    key = SKIP_AUTO_RELOAD_ROLLING, value = false)
            }
        }
    }

    internal fun onLoadCurrentProgramFailure(apiStateError: ApiState.Error) {
        val failedToLoadCurrentProgramMessage = appContext.getString(R.string
            .workouts_home_failed_to_load_current_program_message
        )
        var errorMessage = apiStateError.message
        val defaultErrMsg = failedToLoadCurrentProgramMessage
        // Messages that already tell the user to contact support are shown unchanged. Any other
        // non-blank message is appended to the generic text, e.g. "timeout" becomes "<failed
        // message>\nError: timeout". A blank message falls back to the generic text alone.
        errorMessage = if(errorMessage.contains("contact support for help")) errorMessage else {
            if(errorMessage.isNotBlank())
                "%s\nError: %s".format(failedToLoadCurrentProgramMessage, errorMessage) else defaultErrMsg
        }

        _currentProgramUiData.update { currentState ->
            currentState.copy(
                loadState = CurrentProgramLoadState.FAILURE,
                errorMessage = errorMessage
            )
        }

        // This runs after the failure state is stored, so the check already sees this section as
        // finished.
        hideRefreshingIfAllDataLoaded()
    }

    /**
     * This always asks for fresh data but keeps the cache, so cached content stays available while
     * the request runs.
     */
    fun fetchCurrentProgramData() {
        getCurrentProgram(
            forceRefresh = true,
            clearCacheFirst = false
        )
    }

    private var getUserProgramsJob: Job? = null
    fun getUserPrograms(forceRefresh: Boolean = false, clearCacheFirst: Boolean = false) {
        // A forced refresh cancels any running request and starts over. A normal call is ignored
        // while a load is already in progress.
        if(forceRefresh) getUserProgramsJob.cancelSafeIfRunning()
        else if(userProgramDataState.value.loadState == LoadStateV2.LOADING) return

        // The job is kept so that a later forced refresh can cancel it.
        getUserProgramsJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                lazyUserProgramUseCase.get().getUserPrograms(
                    forceRefresh = forceRefresh, clearCacheBeforeFetch = clearCacheFirst)
            ).catchExceptionV3().collect(UserProgramsCollector(this@WorkoutsViewModel))
        }
    }

    private var isReloadedCurrentRollingProgram = false

    /**
     * The event flags work in pairs: a click sets a flag to true and the screen sets it back to
     * false after navigating, so each event is handled only once.
     */
    fun onMovedToSubscription() {
        _workoutsActionState.update { currentState ->
            currentState.copy(openSubscriptionScreenEvent = false)
        }
    }

    fun onFeaturedProgramViewAllPressed() {
        viewModelScope.launch {
            _workoutsActionState.update { currentState ->
                currentState.copy(openProgramListEvent = true, programListId = "391")
            }
        }
    }

    fun onExerciseStyleViewAllClicked() {
        viewModelScope.launch { openWorkoutLibraryScreen(originTabArg = "Exercise Style", "") }
    }

    fun onBodyPartViewAllClicked() {
        viewModelScope.launch { openWorkoutLibraryScreen(originTabArg = "Body Part", "") }
    }

    private fun openWorkoutLibraryScreen(originTabArg: String, filterTagArg: String) {
        // Membership is read at click time, so the screen opens with the user's current tier.
        val isLiteMember = DataManager.getInstance().currentUser.isLiteMember()
        _workoutsActionState.update { currentState ->
            currentState.copy(
                openWorkoutLibraryScreenEvent = true,
                isLiteMember = isLiteMember,
                originTab = originTabArg, filterTagName = filterTagArg
            )
        }
    }

    fun movedToAllProgramScreen() {
        _workoutsActionState.update { currentState ->
            currentState.copy(openAllProgramScreenEvent = false)
        }
    }

    fun movedToAddWorkoutScreen() {
        _workoutsActionState.update { currentState ->
            currentState.copy(openAddWorkoutScreenEvent = false)
        }
    }

    fun createOwnProgramClicked() {
        _workoutsActionState.update { currentState ->
            currentState.copy(programAddBtnClickEvent = true)
        }
    }

    fun movedToCreateProgram() {
        _workoutsActionState.update { currentState ->
            currentState.copy(programAddBtnClickEvent = false)
        }
    }

    fun createOwnWorkoutClicked() {
        _workoutsActionState.update { currentState ->
            currentState.copy(workoutAddBtnClickEvent = true)
        }
    }

    fun onAddWorkoutClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            // Adding a workout is blocked while the current program is still loading.
            if(isLoadingCurrentProgram())
                showBottomToast(R.string.the_app_is_loading_your_current_program_data_please_wait)
            else {
                // Non-premium users are sent to the "My Workouts" tab. Premium users keep whatever
                // origin tab was already in the state.
                if(isPremiumMember()) _workoutsActionState.update { currentState ->
                    currentState.copy(openWorkoutLibraryScreenEvent = true, isLiteMember = false)
                } else _workoutsActionState.update { currentState ->
                    currentState.copy(
                        openWorkoutLibraryScreenEvent = true,
                        isLiteMember = true, originTab = "My Workouts"
                    )
                }
            }
        }
    }
}
