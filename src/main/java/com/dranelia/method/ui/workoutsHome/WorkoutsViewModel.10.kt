package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.quizonboarding.GetRecommendedProgramsUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.RecommendedProgramUiModel
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutsViewModel @Inject constructor(
    private val handleEventUseCase: HandleEventsWorkoutsScreenUseCase,
    private val lazyGeneralRepository: Lazy<GeneralRepository>,
    private val lazyGetRecommendedProgramsUseCase: Lazy<GetRecommendedProgramsUseCase>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel() {

    private var getRecommendedProgramsJob: Job? = null
    private var getCurrentProgramJob: Job? = null

    private val _refreshingState = MutableStateFlow(false)
    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    private val _recommendedProgramsUiState = MutableStateFlow(RecommendedProgramUiModel())
    private val preloadUiState: StateFlow<WorkoutsPreloadData> = MutableStateFlow(WorkoutsPreloadData())
    private val _dialogState = MutableStateFlow<WorkoutsDialogState>(WorkoutsDialogState.StandBy)
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    private fun getRecommendedPrograms(
        forceRefresh: Boolean,
        clearCacheFirst: Boolean,
    ) {
        // Cancels any earlier load before starting a new one, so only one collector writes the
        // recommended-programs state and a stale response cannot overwrite a newer one.
        cancelSafeIfRunning(getRecommendedProgramsJob)
        getRecommendedProgramsJob = viewModelScope.launch(Dispatchers.IO) {
            // Build the API flow
            val flow = lazyGetRecommendedProgramsUseCase.get().invoke(forceRefresh, clearCacheFirst)
            val apiFlow = apiHandler.handleRequest(flow, false)

            apiFlow.catchExceptionV3().collect(
                RecommendedProgramsCollector(
                viewModel = this@WorkoutsViewModel
            ))
        }
    }

    fun navigateToQuizOnboardingProgram() {
        _workoutsActionState.update { currentState -> currentState.copy(
            bannerShouldNavigateToFreezePage = true
        ) }
    }

    /**
     * Resets the flag after navigating so the replayed state does not navigate again.
     */
    fun resetStateNavigateToQuizOnboardingProgram() {
        _workoutsActionState.update { currentState -> currentState.copy(
            bannerShouldNavigateToFreezePage = false
        ) }
    }

    /**
     * A StateFlow replays its latest value to new collectors, so the one-shot scroll target is
     * reset to null once handled. Otherwise the scroll would repeat.
     */
    fun consumeScrollToPageCommand() {
        _currentProgramUiData.update { state -> state.copy(scrollToPage = null) }
    }

    fun dismissDialog() {
        _dialogState.update { WorkoutsDialogState.StandBy }
    }

    private fun hideRefreshingIfAllDataLoaded(){
        // Clears the refresh indicator only after the current program, the recommended programs
        // and the preload data have all stopped loading. If one source is still loading, the
        // indicator stays on until a later call finds all three done.
        if (_refreshingState.value && _currentProgramUiData.value.loadState != CurrentProgramLoadState.LOADING && !_recommendedProgramsUiState.value.isLoading && !preloadUiState.value.isLoading) {
            _refreshingState.update { false }
        }
    }

    fun checkCacheValid() {
        viewModelScope.launch(Dispatchers.IO) {

            // Skips the check while a current-program load is still running, so a second forced
            // refresh cannot start on top of it and clear the cache it is filling.
            if (getCurrentProgramJob?.isActive == true) return@launch

            // 1) Check whether the cached current program is still valid
            val valid = lazyGeneralRepository.get().isCacheValid("table_current_program")

            // 2) If invalid → do full refresh
            if (!valid) {
                getCurrentProgram(
                    forceRefresh = true,
                    clearCacheFirst = true
                )
            }
        }
    }
    fun isFloatWorkoutViewVisible(): Boolean{
        // The controller is only created on the first get() through dagger.Lazy, then reused.
        return lazyFloatWorkoutController.get().isFloatWorkoutViewRunning()
    }
    private fun isPremiumMember(): Boolean = true

    private fun logFirebaseScreenOpened() {
        viewModelScope.launch(Dispatchers.IO) { logFirebaseScreen(appContext, "Workouts", "Workouts") }
    }

    /**
     * Clean up resources
     */
    override fun onCleared() {
        handleEventUseCase.dispose()
        super.onCleared()
    }
}
