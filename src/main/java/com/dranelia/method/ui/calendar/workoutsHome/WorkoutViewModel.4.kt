/*
 * Backs the workouts home screen with four state flows: preload data with featured programs, the
 * current program, recommended programs and a private action state. Loads run as coroutines on
 * Dispatchers.IO, and each one pipes a repository or use-case flow through apiHandler, an error
 * handler and a collector. The dashboard and current-program loads cancel their previous job
 * before starting. The user-programs load reuses a running job unless a refresh is forced.
 * Purchase tags on featured and recommended programs are recomputed from the current user and
 * programTagChecker.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.data.repository.dashboard.HomeRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.event.AppEvent
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.RecommendedProgramUiModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.updateAtProgramTag
import com.dranelia.method.ui.calendar.workoutsHome.usecases.GetCurrentProgramUseCase
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The two Lazy use cases are only built on the first get() inside a load coroutine.
 */
@HiltViewModel
class WorkoutViewModel @Inject constructor(
    private val appEvent: AppEvent,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyUserProgramUseCase: Lazy<UserProgramUseCase>,
    private val lazyGetCurrentProgramUseCase: Lazy<GetCurrentProgramUseCase>,
    private val programTagChecker: ProgramTagChecker,
    private val homeRepository: HomeRepository
) : BaseAppViewModel() {

    // State
    private val _preloadUiState = MutableStateFlow(WorkoutsPreloadData())
    /**
     * Read-only view of the preload state; only this class writes through the mutable field.
     */
    val preloadUiState: StateFlow<WorkoutsPreloadData> = _preloadUiState

    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    val currentProgramUiData: StateFlow<CurrentProgramUiData> = _currentProgramUiData

    private val _recommendedProgramsUiState =
        MutableStateFlow(RecommendedProgramUiModel.createDefault())
    val recommendedProgramsUiState: StateFlow<RecommendedProgramUiModel> =
        _recommendedProgramsUiState

    /**
     * Has no public accessor here; onMovedToSubscription is the only shown writer.
     */
    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())

    // Jobs
    private var getDashboardDataJob: Job? = null
    /**
     * Held so the next load can cancel a still-running request for the same data.
     */
    private var getCurrentProgramJob: Job? = null
    private var getUserProgramsJob: Job? = null

    /**
     * Always bypasses any cached recommendations.
     */
    fun reloadRecommendedPrograms() {
        loadRecommendedProgramsWithCache(forceRefresh = true)
    }

    private fun checkPurchaseState() {
        // The Go Pro check runs in its own coroutine, so it may finish after the two tag updates
        // below, which run on the caller's thread.
        checkIfShowGoProButton()
        updatePurchasedTagsForFeaturedPrograms()
        updatePurchasedTagsForRecommendedPrograms()
    }

    private fun updatePurchasedTagsForRecommendedPrograms() {
        val programs = recommendedProgramsUiState
        val currentState = programs.value
        // Nothing to retag when there are no recommended programs.
        if (currentState.isEmpty) return

        val user = DataManager.instance.getCurrentUser()
        val finalPrograms = currentState.items.map { program ->
            val isMember = user.isMember()
            // Members get NORMAL whatever they bought; other users get SINGLE_PURCHASE for a
            // purchased program and otherwise keep the existing tag.
            val newTag = when {
                isMember -> {
                    ProgramTag.NORMAL
                }

                else -> {
                    // Non-numeric ids become 0 through orZero, so an id like "abc" is checked as
                    // the set {0}.
                    val purchasedPrograms =
                        programTagChecker.isPurchasedTag(setOf(program.programId.toIntOrNull().orZero()))
                    when {
                        purchasedPrograms -> {
                            ProgramTag.SINGLE_PURCHASE
                        }

                        else -> {
                            program.programTag
                        }
                    }
                }
            }
            // Builds a new item rather than changing one in place, so the flow sees a new value.
            program.copy(programTag = newTag)
        }.toImmutableList()
        // Replaces only the items and keeps every other field of the recommended state.
        _recommendedProgramsUiState.update {
            it.copy(items = finalPrograms)
        }
    }

    private fun updatePurchasedTagsForFeaturedPrograms() {
        val programs = _preloadUiState.value.featuredPrograms

        // With no current user the featured programs are left untouched.
        val user = DataManager.instance.getCurrentUser() ?: return
        val finalPrograms = programs.map { program ->
            program.updateAtProgramTag(user, programTagChecker)
        }
        _preloadUiState.update {
            it.copy(featuredPrograms = finalPrograms.toImmutableList())
        }
    }

    private fun checkIfShowGoProButton() {
        // Reads the user off the main thread and passes the lite-member flag to showGoProButton.
        viewModelScope.launch(Dispatchers.IO) {
            val user = DataManager.instance.getCurrentUser()
            val showGoProButton = user.isLiteMember()
            showGoProButton(showGoProButton)
        }
    }

    internal fun fetchDashboardData() {
        // Cancels the previous dashboard request, so only the latest one reaches the collector.
        cancelSafeIfRunning(getDashboardDataJob)
        getDashboardDataJob = viewModelScope.launch(Dispatchers.IO) {
            val request = DashboardRequest()
            apiHandler.handleRequest(
                homeRepository.fetchDashboard(request),
                false
            ).catch(dashboardErrorHandler())
                .collect(dashboardCollector())
        }
    }

    fun removeRedDotOfNotificationIcon() {
        appEvent.clearHasNewNotification()
    }

    /**
     * Uses the same cancel-then-launch pattern as the dashboard load, and passes the trial status
     * to the use case with the cache flags.
     */
    private fun loadCurrentProgramWithCache(forceRefresh: Boolean = false, clearCacheFirst: Boolean = false) {
        cancelSafeIfRunning(getCurrentProgramJob)
        getCurrentProgramJob = viewModelScope.launch(Dispatchers.IO) {
            val user = DataManager.instance.getCurrentUser()
            apiHandler.handleRequest(
                lazyGetCurrentProgramUseCase.get()
                    .invoke(user.isTrial(), forceRefresh, clearCacheFirst),
                false
            )
                .catchExceptionV2(loadCurrentProgramErrorHandler())
                .collect(currentProgramCollector())
        }
    }

    /**
     * Shows a message that mentions contacting support as it is. Any other non-blank message is
     * appended to the default, so "Timeout" becomes the default text, a newline and "Error:
     * Timeout". A blank message gives the default alone.
     */
    internal fun onLoadCurrentProgramFailure(apiStateError: ApiState.Error) {
        val message = apiStateError.message
        val defaultMessage =
            appContext.getString(R.string.workouts_home_failed_to_load_current_program_message)
        val resolvedMessage = when {
            message.contains("contact support for help") -> {
                message
            }

            message.isNotBlank() -> {
                String.format("%s\nError: %s", defaultMessage, message)
            }

            else -> {
                defaultMessage
            }
        }
        _currentProgramUiData.update {
            it.copy(
                loadState = CurrentProgramLoadState.FAILURE,
                message = resolvedMessage
            )
        }
        // Called after marking FAILURE, so a failed load still counts when deciding whether
        // refreshing can end.
        hideRefreshingIfAllDataLoaded()
    }

    fun fetchCurrentProgramData() {
        // Forces fresh data but keeps the cache in place until the new result arrives.
        loadCurrentProgramWithCache(forceRefresh = true, clearCacheFirst = false)
    }

    internal fun showLoadingCurrentProgram() {
        val loadState = _currentProgramUiData.value.loadState
        // Only switches the state when it is not already LOADING.
        if (loadState != CurrentProgramLoadState.LOADING) {
            _currentProgramUiData.update { it.copy(loadState = CurrentProgramLoadState.LOADING) }
        }
    }

    /**
     * A non-forced call returns while a load is active, and otherwise starts a new one. A forced
     * call cancels any running load and restarts it with the given cache flags.
     */
    fun loadUserProgramsWithCache(forceRefresh: Boolean = false, clearCacheFirst: Boolean = false) {
        // Check if job is already running to avoid duplicate calls
        if (!forceRefresh && getUserProgramsJob?.isActive == true) {
            return
        }

        // Only cancel the running job on a forced refresh
        if (forceRefresh) {
            cancelSafeIfRunning(getUserProgramsJob)
        }

        getUserProgramsJob = viewModelScope.launch(Dispatchers.IO) {
            val userProgramsFlow =
                lazyUserProgramUseCase.get().loadUserProgramsWithCache(forceRefresh, clearCacheFirst)
            // Passes the element type explicitly so the collector receives a List<UserProgram>.
            apiHandler.handleRequest<List<UserProgram>>(userProgramsFlow)
                .catchExceptionV2(loadUserProgramsErrorHandler())
                .collect(userProgramsCollector())
        }
    }

    fun onMovedToSubscription() {
        // Sets moveToSubscription back to false, where it stays until something sets it again.
        _workoutsActionState.update {
            it.copy(moveToSubscription = false)
        }
    }
}
