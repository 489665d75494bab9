package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isTrial
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.event.AppEvent
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutsHome.uiModel.RecommendedProgramUiModel
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.workoutsHome.uiModel.updateAtProgramTag
import com.dranelia.method.ui.workoutsHome.usecases.FetchPreloadDataUseCase
import com.dranelia.method.ui.workoutsHome.usecases.GetCurrentProgramUseCase
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.text.toIntOrNull

/**
 * ViewModel for the workouts home screen: loads the preloaded home data, the dashboard
 * and the current program, and keeps the purchase state and pro-button in sync.
 */
@HiltViewModel
class WorkoutsViewModel @Inject constructor(
    internal val appEvent: AppEvent,
    private val lazyGetCurrentProgramUseCase: Lazy<GetCurrentProgramUseCase>,
    private val homeRepository: HomeRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
    internal val userProfileRepository: UserProfileRepository,
    private val lazyFetchPreloadDataUseCase: Lazy<FetchPreloadDataUseCase>,
    private val appLaunchUseCase: AppLaunchUseCase,
    internal val lazyProgramTagChecker: Lazy<ProgramTagChecker>
) : BaseAppViewModel() {
    private var getCurrentProgramJob: Job? = null
    private var getDashboardDataJob: Job? = null
    private var preloadProgramAndWorkoutDataJob: Job? = null

    internal val _preloadUiState = MutableStateFlow(WorkoutsPreloadData.defaultState)
    internal val _recommendedProgramsUiState = MutableStateFlow(
        RecommendedProgramUiModel(
            items = persistentListOf(),
        )
    )
    private val recommendedProgramsUiState = _recommendedProgramsUiState.asStateFlow()

    private fun collectConfigDataState() {
        // The collection lives as long as viewModelScope and reacts to every new remote config
        // state.
        viewModelScope.launch(Dispatchers.Default) {
            appLaunchUseCase.getRemoteConfigStateFlow()
                .collect(
                    collector = CollectConfigDataCollector()
                )
        }
    }

    fun preloadHomeData(isFetchRemote: Boolean = false, clearCache: Boolean = false) {
        // Cancel any preload still running so only the latest request's results reach the
        // collector; an older, slower load cannot overwrite newer data.
        preloadProgramAndWorkoutDataJob.cancelSafeIfRunning()
        preloadProgramAndWorkoutDataJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler
                .handleRequest(lazyFetchPreloadDataUseCase.get().invoke(isFetchRemote, clearCache), false)
                .catchExceptionV3()
                .collect(
                    collector = PreloadHomeDataCollector()
                )
        }
    }

    fun reloadRecommendedPrograms() {
        getRecommendedPrograms(true)
    }

    /**
     * Re-run whenever the purchase state may have changed; each step reads the current user and
     * the current lists at call time.
     */
    internal fun checkPurchaseState() {
        checkIfShowGoProButton()
        updatePurchasedTagsForFeaturedPrograms()
        updateTagsForRecommendedPrograms()
    }

    private fun updateTagsForRecommendedPrograms() {
        val recommendedProgramsUiState = recommendedProgramsUiState.value
        // With no recommended programs loaded, no update is emitted.
        if (recommendedProgramsUiState.isEmpty) return
        // A programId that does not parse as an integer is passed to the tag checker as -1.
        val updatedTagData = recommendedProgramsUiState.items.map { program ->
            program.copy(
                tags = lazyProgramTagChecker.get().getTags(
                    programId = program.programId.toIntOrNull() ?: -1,
                    tags = program.programTags,
                    userProfile = userProfileRepository.retrieveLocalUserProfile()
                )
            )
        }.toImmutableList()

        _recommendedProgramsUiState.update { it.copy(items = updatedTagData) }
    }

    private fun updatePurchasedTagsForFeaturedPrograms() {
        val featuredProgramList = _preloadUiState.value.featuredPrograms
        // With no current user, the featured programs keep their existing tags.
        val activeUser = DataManager.getInstance().currentUser ?: return

        val list = featuredProgramList.map { program ->
            program.updateAtProgramTag(activeUser, lazyProgramTagChecker.get())
        }

        // Replaces the whole featured list with one built from the snapshot read above.
        _preloadUiState.update {
            it.copy(
                featuredPrograms = list.toImmutableList()
            )
        }
    }

    private fun checkIfShowGoProButton() {
        viewModelScope.launch(Dispatchers.IO) {
            // This also runs when there is no current user, because isLiteMember is called on the
            // nullable user.
            val isLiteMember = DataManager.getInstance().currentUser.isLiteMember()
            showGoProButton(isLiteMember)
        }
    }

    private fun fetchDashboardData() {
        // Only one dashboard request runs at a time; a new call cancels the previous one before
        // its results arrive.
        getDashboardDataJob.cancelSafeIfRunning()
        getDashboardDataJob = viewModelScope.launch(Dispatchers.IO) {
            apiHandler
                .handleRequest(
                    homeRepository.fetchDashboard(
                        DashboardRequest()
                    ),
                    false
                )
                .catch { }
                .collect(
                    collector = FetchDashboardDataCollector()
                )
        }
    }

    fun removeRedDotOfNotificationIcon() {
        appEvent.clearHasNewNotification()
    }

    internal fun getCurrentProgram(
        forceRefresh: Boolean = false,
        clearCacheFirst: Boolean = false
    ) {
        // A new call cancels the earlier fetch, so a stale result cannot overwrite a forced
        // refresh.
        getCurrentProgramJob.cancelSafeIfRunning()
        getCurrentProgramJob = viewModelScope.launch(Dispatchers.IO) {
            // The user may be null; isTrial is called on the nullable value directly.
            val userInfo = DataManager.getInstance().currentUser
            apiHandler
                .handleRequest(
                    lazyGetCurrentProgramUseCase.get().invoke(
                        userInfo.isTrial(),
                        forceRefresh,
                        clearCacheFirst
                    ),
                    false
                )
                .catchExceptionV3()
                .collect(
                    collector = GetCurrentProgramCollector(forceRefresh)
                )
        }
    }
}
