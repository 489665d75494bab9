/*
 * Drives the workouts home screen's data refresh and its event countdown ribbon. A manual refresh
 * cancels any earlier refresh run, reloads home data, programmes and dashboard data, then arms a
 * one-shot flag so the next user-profile emission triggers one more dashboard fetch. Remote config
 * data flows through checkCommonConfigData, which chooses between an offer ribbon and a challenge
 * check and clears the ribbon when neither applies. The ribbon content lives in a StateFlow of
 * EventRibbonData, and the refresh indicator lives in a separate boolean StateFlow.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.dataHelper.models.data.isLifetimeMember
import com.dranelia.method.common.dataHelper.models.data.isYearlyMember
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.calendar.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutViewModel(
    private val appLaunchUseCase: AppLaunchUseCase,
    private val handleEventUseCase: HandleEventsWorkoutsScreenUseCase,
    private val draneliaEventTimer: DraneliaEventTimer,
) : BaseAppViewModel() {

    private var checkCommonConfigDataJob: Job? = null
    private var refreshingJob: Job? = null
    /**
     * One-shot gate between onRefreshing and the profile collector; it is armed only by a refresh
     * and consumed by the first profile emission after it.
     */
    private val allowedUpdateWhenUserStateChanged = AtomicBoolean(false)
    private val _refreshingState = MutableStateFlow(false)
    private val _eventCountDownState = MutableStateFlow(EventRibbonData.empty())

    private fun collectUserProfileState() {
        viewModelScope.launch(Dispatchers.Default) {
            appLaunchUseCase.userProfileStateFlow.collect {
                // compareAndSet flips the flag back to false, so a refresh causes at most one
                // extra dashboard fetch no matter how many profile updates follow.
                if (allowedUpdateWhenUserStateChanged.compareAndSet(true, false)) {
                    fetchDashboardData()
                }
            }
        }
    }

    private fun listenToEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes one callback for each event kind; config events are routed into
            // checkCommonConfigData.
            handleEventUseCase(
                { fetchDashboardData() },
                { _, _, _ -> preloadHomeData() },
                { loadUserProgramsWithCache() },
                { loadRecommendedProgramsWithCache() },
                { checkCommonConfigData(it) },
            )
        }
    }

    fun onRefreshing() {
        // Cancelling first means two quick pull-to-refresh gestures never leave two refresh runs
        // writing the indicator at once.
        refreshingJob.cancelSafeIfRunning()
        refreshingJob = viewModelScope.launch(Dispatchers.IO) {
            _refreshingState.value = true

            preloadHomeData(forceRefresh = true)

            // Load programmes with cache, forcing a refresh
            loadRecommendedProgramsWithCache(forceRefresh = true)
            loadUserProgramsWithCache(forceRefresh = true)
            fetchDashboardData()

            // Armed before fetchAllDataAndForget so that the profile update that call may produce
            // is caught by the collector.
            allowedUpdateWhenUserStateChanged.set(true)
            appLaunchUseCase.fetchAllDataAndForget()

            // Thirty-second fallback; the indicator is cleared here only if it is still set.
            delay(30_000L)
            if (_refreshingState.value) {
                // Stop the refresh indicator if it is still shown after the timeout
                _refreshingState.value = false
            }
        }
    }

    internal fun checkCommonConfigData(data: RemoteConfigData) {
        // Config updates that arrive while a check is running are dropped rather than queued.
        if (checkCommonConfigDataJob?.isActive == true) return
        checkCommonConfigDataJob = viewModelScope.launch(Dispatchers.IO) {
            val currentUser = DataManager.getInstance().currentUser
            // Yearly and lifetime members never get an offer ribbon, so the check goes straight to
            // challenge data.
            val isOfferTimerStart = if (currentUser.isYearlyMember || currentUser.isLifetimeMember) {
                false
            } else {
                checkOfferEventData(data.offerDetails)
            }
            // An active offer wins; the challenge data is consulted only when no offer ribbon was
            // shown.
            val isChallengeTimerStart = if (isOfferTimerStart) {
                true
            } else {
                checkChallengeData(data.challengeEventData)
            }
            // Neither event applies, so any leftover ribbon from an earlier config is cleared.
            if (!isOfferTimerStart && !isChallengeTimerStart) {
                resetEventData()
            }
        }
    }

    private fun checkOfferEventData(offerDetails: List<OfferDetailsData>): Boolean {
        // First offer that needs no minimum version and is currently running
        val data =
            offerDetails.firstOrNull { it.minimumVersion <= 0 && draneliaEventTimer.isInPeriod(it.startCountDownDate, it.endDate) }
        if (data == null) {
            return false
        }
        // Negative remainders are clamped, e.g. -5 becomes 0, which clears the ribbon and returns
        // false so the challenge check still runs.
        val seconds = draneliaEventTimer.calculateSeconds(data).coerceAtLeast(0)
        if (seconds > 0) {
            val workoutsScreenConfig = data.customData.workoutsScreenConfig
            _eventCountDownState.update {
                // Ribbon order is title, discount text, an 8dp gap, then the countdown; the
                // seconds value is stored in daysLeft and also drives the timer.
                EventRibbonData(daysLeft = seconds, items = buildList {
                    add(
                        EventRibbonUiComponent.Text(
                            value = workoutsScreenConfig.title.ifBlank { getAppContext().getString(
                                R.string.offer_title) },
                            colorLight = lightDraneliaColors.titleEventRibbon,
                            colorDark = darkDraneliaColors.titleEventRibbon
                        )
                    )
                    // The leading space keeps the discount text from touching the title when both
                    // are drawn on one line.
                    add(
                        EventRibbonUiComponent.Text(
                            value = " ${workoutsScreenConfig.discountText.ifBlank { getAppContext().getString(
                                R.string.offer_countdown_discount_text) }}", colorLight = lightDraneliaColors.highlightEventRibbon,
                            colorDark = darkDraneliaColors.highlightEventRibbon
                        )
                    )
                    add(EventRibbonUiComponent.Space(width = 8.dp))
                    add(
                        EventRibbonUiComponent.CountDownTimer(
                            time = seconds
                        )
                    )
                })
            }
        } else {
            // An offer that is in period but has no time left clears the ribbon instead of showing
            // a zero timer.
            _eventCountDownState.update { EventRibbonData.empty() }
        }
        return seconds > 0
    }

    private fun resetEventData() {
        // Skips the update when the ribbon is already empty.
        if (!_eventCountDownState.value.isEmpty)
            _eventCountDownState.update { EventRibbonData.empty() }
    }
}
