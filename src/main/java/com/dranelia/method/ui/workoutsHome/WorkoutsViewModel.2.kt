package com.dranelia.method.ui.workoutsHome

import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLifetimeMember
import com.dranelia.method.common.dataHelper.models.data.isYearlyMember
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.workoutLibrary.GetWorkoutLibraryUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutsViewModel @Inject constructor(
    private val lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
    private val lazyGetWorkoutLibraryUseCase: Lazy<GetWorkoutLibraryUseCase>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val handleEventUseCase: HandleEventsWorkoutsScreenUseCase,
    private val appLaunchUseCase: AppLaunchUseCase,

    ) : BaseAppViewModel() {

    private var checkCommonConfigDataJob: Job? = null
    private var refreshingJob: Job? = null

    private val _refreshingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _eventCountDownState: MutableStateFlow<ImmutableList<EventRibbonData>> =
        MutableStateFlow(persistentListOf())

    private fun loadWorkoutLibraryDataInBg(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            lazyGetWorkoutLibraryUseCase.get().invoke(isRefresh, false)
                .let {
                    // The flow is collected only to run the request; emissions and errors are
                    // discarded here, so a failure does not cancel the launching coroutine.
                    apiHandler.handleRequest(flow = it, loadingShow = false)
                        .catch { }
                        .collect { }
                }
        }
    }

    private fun collectUserProfileState() {
        viewModelScope.launch(Dispatchers.Default) {
            // Seeding with the current user means a Success for that same id does not refetch;
            // only a change of id does. With no current user, the first Success with a non-null id
            // triggers a fetch.
            var latestProfileUser: User? = DataManager.getInstance().currentUser
            appLaunchUseCase.userProfileStateFlow.collect { state ->
                when (state) {
                    is ApiState.Success -> {
                        val latestUser = state.data
                        if (latestUser.id != latestProfileUser?.id) {
                            latestProfileUser = latestUser
                            fetchCurrentProgramData()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun listenToEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            handleEventUseCase(
                listener1 = { daLogger.d(this@WorkoutsViewModel, "listener1 not handled") },
                listener2 = { daLogger.d(this@WorkoutsViewModel, "listener2 not handled") },
                listener3 = { _, _, _ -> daLogger.d(this@WorkoutsViewModel, "listener3  not handled") },
                listener4 = {
                    preloadHomeData(false, true)
                    getRecommendedPrograms(false, true)
                    getUserPrograms(false, true)
                }, // listener4
                listener5 = { daLogger.d(this@WorkoutsViewModel, "listener5  not handled") },
                listener6 = { daLogger.d(this@WorkoutsViewModel, "listener6  not handled") },
                listener7 = { daLogger.d(this@WorkoutsViewModel, "listener7  not handled $it") },
                listener8 = { daLogger.d(this@WorkoutsViewModel, "listener8  not handled $it") },
                listener9 = { daLogger.d(this@WorkoutsViewModel, "listener9  not handled $it") }
            )
        }
    }

    fun onRefreshing() {
        // Cancelling the previous refresh restarts the 30-second window, so an earlier job cannot
        // clear the flag while a newer refresh is still running.
        refreshingJob.cancelSafeIfRunning()
        refreshingJob = viewModelScope.launch(Dispatchers.IO) {
            _refreshingState.update { true }
            fetchCurrentProgramData()
            preloadHomeData(true)
            getRecommendedPrograms(true)
            getUserPrograms(true)
            fetchDashboardData()
            appLaunchUseCase.fetchAllDataAndForget()
            // the refreshing state is cleared after 30 seconds if it is still set
            delay(30_000)
            if (_refreshingState.value) {
                _refreshingState.update { false }
            }
        }
    }

    private fun checkCommonConfigData(data: RemoteConfigData) {
        // A call made while a build is still active is dropped, so config passed in during that
        // time produces no ribbons.
        if (checkCommonConfigDataJob?.isActive == true) return
        checkCommonConfigDataJob = viewModelScope.launch(Dispatchers.IO) {
            // Order is announcement first, then one offer or challenge ribbon, so the list holds
            // at most two entries.
            val ribbons = mutableListOf<EventRibbonData>()
            val announcementRibbon = buildAnnouncementRibbon(data.announcementData)
            if (announcementRibbon != null) ribbons += announcementRibbon

            val currentUser = DataManager.getInstance().currentUser
            val isFreeUser =
                !currentUser.isYearlyMember() && !currentUser.isLifetimeMember()
            // Only users who are neither yearly nor lifetime members get the offer ribbon;
            // everyone else falls through to the challenge ribbon.
            val eventRibbon = if (isFreeUser) buildOfferEventRibbon(data.offerDetails)
            else null

            // the challenge ribbon is only built when there is no offer ribbon
            (eventRibbon ?: buildChallengeRibbon(data.challengeEventData))?.let {
                ribbons += it
            }

            // The whole list is replaced, so a ribbon that is no longer built disappears from the
            // state.
            _eventCountDownState.update {
                ribbons.toImmutableList()
            }
        }
    }

    private fun buildOfferEventRibbon(
        offerDetails: List<OfferDetailsData>
    ): EventRibbonData? {
        // The first offer in list order that passes both checks wins; later matching offers are
        // ignored.
        val offer: OfferDetailsData = offerDetails
            .firstOrNull { offer ->
                offer.minimumVersion <= 2 && lazyDraneliaEventTimer.get()
                    .isInPeriod(
                        startCountDownDate = offer.startCountDownDate,
                        endDate = offer.endDate
                    )
            } ?: return null
        // A negative remaining time is clamped to 0, and 0 returns null, so an expired offer never
        // shows a ribbon with a zero or negative timer.
        val seconds = lazyDraneliaEventTimer.get().calculateSeconds(offer).coerceAtLeast(0)
        if (seconds <= 0) return null
        val workoutsScreenConfig = offer.customData.workoutsScreenConfig
        val components = buildList {
            add(
                EventRibbonUiComponent.Text(
                    text = workoutsScreenConfig.title,
                    discountText = " ${
                        workoutsScreenConfig.discountText
                            .ifBlank { "50% off" }
                    }"
                )
            )
            add(
                EventRibbonUiComponent.Space(
                    size = 8.dp
                )
            )
            add(EventRibbonUiComponent.CountDownTimer(seconds = seconds))
        }
        return EventRibbonData(
            seconds = seconds,
            components = components
        )
    }


}
