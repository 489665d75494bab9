/*
 * Holds the state behind the workouts home screen as private state flows: the current program's
 * load state and week id, the recommended programs list, a dialog state, one-shot navigation and
 * message flags, and a pull-to-refresh flag. Loaders run as coroutines in viewModelScope, and
 * their jobs are tracked so a new request cancels or skips an older one. Each loader path that
 * finishes calls hideRefreshingIfAllDataLoaded, which clears the refresh flag only once every
 * loader is idle. The screen raises action flags and then calls the matching reset or shown method
 * so each event is handled once.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.quizonboarding.GetRecommendedProgramsUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.RecommendedProgramUiModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.calendar.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutViewModel @Inject constructor(
    private val apiHandler: ApiHandlerUseCaseV2,
    private val handleEventUseCase: HandleEventsWorkoutsScreenUseCase,
    private val lazyGeneralRepository: Lazy<GeneralRepository>,
    private val getRecommendedProgramsUseCase: GetRecommendedProgramsUseCase
) : BaseAppViewModel() {

    // Track active coroutine jobs for proper lifecycle management
    private var getCurrentProgramJob: Job? = null
    private var getRecommendedProgramsJob: Job? = null

    private val _currentProgramUiData = MutableStateFlow(
        CurrentProgramUiData(
            loadState = CurrentProgramLoadState.LOADING
        )
    )

    private val _recommendedProgramsUiState = MutableStateFlow(
        RecommendedProgramUiModel(
            isLoading = false,
            programs = emptyList()
        )
    )

    private val _dialogState = MutableStateFlow<WorkoutsDialogState>(WorkoutsDialogState.StandBy)

    /**
     * One-shot navigation and message flags; each is set by an event method and cleared by its
     * matching reset or shown method.
     */
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())

    private fun updateStateSubscriptionRecommendation(msg: String){
        _dialogState.update { WorkoutsDialogState.SubscriptionRecommendation(msg) }
    }

    fun updateStateLoadSuccessCurrentProgram() {
        _currentProgramUiData.update { uiState ->
            uiState.copy(loadState = CurrentProgramLoadState.HAS_PROGRAM)
        }
    }

    private fun isLoadingCurrentProgram(): Boolean {
        return _currentProgramUiData.value.loadState == CurrentProgramLoadState.LOADING
    }

    private fun showFailureMessage(){
        _workoutsActionState.update {
            it.copy(
                failureMessage = R.string.something_went_wrong
            )
        }
    }

    /**
     * Resets both the resource-id message and the text message together, so after the screen
     * reports a message as shown neither is shown again.
     */
    fun failureMessageShown(){
        _workoutsActionState.update {
            it.copy(
                failureMessage = 0,
                errorMessage = "",
            )
        }
    }

    fun onTopSnackBarMessageShown() {
        viewModelScope.launch {
            _workoutsActionState.update {
                it.copy(topSnackBarMessage = "")
            }
        }
    }

    private fun showFailureMessageString(message: String?){
        if (message != null){
            _workoutsActionState.update {
                it.copy(errorMessage = message)
            }
        }
    }

    fun onCategoryProgramViewClicked() {
        _workoutsActionState.update { it.copy(navigateToCategoryProgram = true) }
    }

    fun navigateToQuickStartWorkoutScreen() {
        // Falls back to week id "0" when the current week id is null or blank, so "12" passes
        // through and null becomes "0".
        val weekId = _currentProgramUiData.value.currentWeekId.ifNullOrBlank { "0" }
        _workoutsActionState.update {
            it.copy(navigateToQuickStartWorkout = true, quickStartWeekId = weekId)
        }
    }

    fun resetStateNavigateToQuickStartWorkoutScreen() {
        _workoutsActionState.update {
            it.copy(navigateToQuickStartWorkout = false, quickStartWeekId = "0")
        }
    }

    /**
     * Prefers the message carried by the ApiError and uses the generic string resource only when
     * that message is null.
     */
    private fun showErrorMessage(e: ApiError){
        if (e.message != null){
            showFailureMessageString(e.message)
        } else {
            showFailureMessage()
        }
    }

    private fun showNoInternetConnection(){
        showFailureMessageString(appContext.getString(R.string.no_internet_connection))
    }

    /**
     * Typed as a read-only StateFlow, so nothing in this class changes it;
     * hideRefreshingIfAllDataLoaded still requires its isLoading to be false.
     */
    private val preloadUiState: StateFlow<WorkoutsPreloadData> = MutableStateFlow(
        WorkoutsPreloadData(isLoading = false, failed = false)
    )
    private val _refreshingState = MutableStateFlow(false)

    fun loadRecommendedProgramsWithCache(
        forceRefresh: Boolean = false,
        clearCacheFirst: Boolean = false
    ) {
        // Cancels any earlier load first, so two collectors cannot race to write the programs
        // list.
        getRecommendedProgramsJob.cancelSafeIfRunning()

        getRecommendedProgramsJob = viewModelScope.launch(Dispatchers.IO) {
            catchExceptionV2(
                getRecommendedProgramsUseCase(forceRefresh, clearCacheFirst).let {
                    apiHandler.handleRequest(it, false)
                }
            ) {
                // The block passed to catchExceptionV2 clears isLoading just as the success path
                // does, so either outcome lets the refresh indicator be hidden.
                _recommendedProgramsUiState.update { state -> state.copy(isLoading = false) }
                hideRefreshingIfAllDataLoaded()
            }.collect { programs ->
                _recommendedProgramsUiState.update {
                    it.copy(isLoading = false, programs = programs)
                }
                hideRefreshingIfAllDataLoaded()
            }
        }
    }

    fun navigateToQuizOnboardingProgram() {
        _workoutsActionState.update { it.copy(navigateToQuizOnboardingProgram = true) }
    }

    fun resetStateNavigateToQuizOnboardingProgram() {
        _workoutsActionState.update { it.copy(navigateToQuizOnboardingProgram = false) }
    }

    fun resetStateDialog() {
        _dialogState.update {
            WorkoutsDialogState.StandBy
        }
    }

    /**
     * All four checks must pass; for example, with refreshing true, the current program at
     * HAS_PROGRAM and both other loaders idle, refreshing becomes false, but while the current
     * program is still LOADING it stays true.
     */
    fun hideRefreshingIfAllDataLoaded() {
        if (_refreshingState.value &&
            _currentProgramUiData.value.loadState != CurrentProgramLoadState.LOADING &&
            !preloadUiState.value.isLoading &&
            !_recommendedProgramsUiState.value.isLoading
        ) {
            _refreshingState.update { false }
        }
    }

    fun checkCacheValid() {
        viewModelScope.launch(Dispatchers.IO) {
            // Skips the check while a current-program load is already running, so no second load
            // is started on top of it.
            if (getCurrentProgramJob?.isActive == true
            ) {
                return@launch
            }

            // Checks the cache entry for the current program; only an invalid entry leads to a
            // reload that both forces a refresh and clears the cache first.
            val cacheValid = lazyGeneralRepository.get().isCacheValid("table_current_program")

            if (!cacheValid) {
                // Force refresh if cache is invalid
                loadCurrentProgramWithCache(forceRefresh = true, clearCacheFirst = true)
            }
        }
    }

    private fun isPremiumMember() = DataManager.instance.currentUser.isMember()

    override fun onCleared() {
        // Disposes the event use case before the base class clears the view model.
        handleEventUseCase.dispose()
        super.onCleared()
    }
}
