package com.dranelia.method.ui.workoutsHome

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.config.AnnouncementData
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.workoutsHome.uiModel.DraneliaEvent
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsNavigateOverviewProgram
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WorkoutsViewModel @Inject constructor(
    private val userActivityRepository: ActivityUserLogRepository,
    private val lazyDashboardNavigator: Lazy<DashboardNavigator>,
    private val lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
) : BaseAppViewModel() {

    private val _workoutsActionState = MutableStateFlow(WorkoutsActionState())
    private val _eventCountDownState = MutableStateFlow<ImmutableList<EventRibbonData>>(persistentListOf())
    private var cacheRemoteConfigData: RemoteConfigData? = null
    private var scheduleRibbonJob: Job? = null

    private suspend fun buildChallengeRibbon(challengeEventData: ChallengeEventData): EventRibbonData? {
        // An event whose minimumVersion is above 2 gets no ribbon, whatever its dates.
        if (challengeEventData.minimumVersion > 2) return null
        val registerDate = challengeEventData.registerPeriod.registerDate
        val startDate = challengeEventData.challengePeriod.startDate
        val endDate = challengeEventData.challengePeriod.endDate
        // Both dates are required to decide either period, so a blank one means no ribbon. A blank
        // endDate is not checked here.
        if (registerDate.isBlank() || startDate.isBlank()) return null
        val isInRegister = lazyDraneliaEventTimer.get().isInPeriod(registerDate, startDate)
        val isInChallenge = lazyDraneliaEventTimer.get().isInPeriod(startDate, endDate)
        val isSignedUp = DataManager.getInstance().currentUser?.isSignedUpChallengeEvent == true
        // The challenge ribbon is only for users who signed up. A missing current user counts as
        // not signed up.
        val shouldBuildChallengeData = isInChallenge && isSignedUp

        // Registration takes priority. If the timer reports both periods as active, the register
        // ribbon is shown and the challenge ribbon is not.
        if (isInRegister) {
            // Registration ends when the challenge starts, so the countdown targets startDate
            // rather than the register end.
            val seconds = lazyDraneliaEventTimer.get().getSecondsUntilEndEvent(startDate)
            return EventRibbonData(
                draneliaEvent = DraneliaEvent.CHALLENGE_REGISTER,
                countSeconds = seconds,
                uiComponents = mutableListOf<EventRibbonUiComponent>().apply {
                    add(
                        EventRibbonUiComponent.Text(
                            challengeEventData.registerPeriod.title,
                            highlight = challengeEventData.registerPeriod.highlight
                        )
                    )
                    add(EventRibbonUiComponent.Space(8.dp))
                    add(EventRibbonUiComponent.CountDownTimer(seconds))
                }
            )
        } else if (shouldBuildChallengeData) {
            val seconds = lazyDraneliaEventTimer.get().getSecondsUntilEndEvent(endDate)
            val challengeUserLog = userActivityRepository.retrieveCurrentUserLog().firstOrNull()
            // A missing log counts as "not opened", so the user sees the join button.
            val hasOpenedChallengeForum = challengeUserLog?.isOpenedChallengeForum == true

            val highlight = if (hasOpenedChallengeForum) {
                challengeEventData.challengePeriod.highlightEnd
            } else {
                challengeEventData.challengePeriod.highlightStart
            }

            return EventRibbonData(
                draneliaEvent = DraneliaEvent.CHALLENGE,
                countSeconds = seconds,
                uiComponents = mutableListOf<EventRibbonUiComponent>().apply {
                    add(EventRibbonUiComponent.Text(challengeEventData.challengePeriod.title, highlight))
                    add(EventRibbonUiComponent.Space(8.dp))
                    // Once the forum has been opened, the join button is replaced by a countdown
                    // to endDate.
                    if (hasOpenedChallengeForum) {
                        add(EventRibbonUiComponent.CountDownTimer(seconds))
                    } else {
                        add(
                            EventRibbonUiComponent.Button(
                                appContext.getString(R.string.join_now),
                                Color(0xFF000000),
                                Color(0xFF002019),
                                Color(0xFFFFFB97),
                                Color(0xFFFFDF60),
                                RoundedCornerShape(4.dp),
                                PaddingValues(4.dp)
                            )
                        )
                    }
                }
            ).also {
                // This runs every time a challenge ribbon is built, after the data is created.
                shouldShowRollingDialog()
            }
        } else {
            return null
        }
    }

    private fun buildAnnouncementRibbon(announcementData: AnnouncementData): EventRibbonData? {
        if (announcementData.startDate.isBlank() || announcementData.endDate.isBlank()) return null
        if (lazyDraneliaEventTimer.get().isInPeriod(
                announcementData.startDate,
                announcementData.endDate
            )
        ) {
            val seconds = lazyDraneliaEventTimer.get().getSecondsUntilEndEvent(announcementData.endDate)
            return EventRibbonData(
                draneliaEvent = DraneliaEvent.ANNOUNCEMENT,
                countSeconds = seconds,
                uiComponents = mutableListOf<EventRibbonUiComponent>().apply {
                    add(EventRibbonUiComponent.Text(announcementData.title, highlight = announcementData.highlight))
                    add(EventRibbonUiComponent.Space(8.dp))
                    add(EventRibbonUiComponent.CountDownTimer(seconds))
                }
            )
        }
        return null
    }

    private fun listenToRegisterChallenge() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first CHALLENGE_REGISTER ribbon in each emitted list sets the refresh
            // timer. A list without one leaves any earlier scheduled refresh in place.
            _eventCountDownState.collectLatest { ribbons ->
                // Refresh the ribbons once the register countdown runs out
                ribbons.firstOrNull { it.draneliaEvent == DraneliaEvent.CHALLENGE_REGISTER }
                    ?.let { scheduleUpdateRibbon(it.countSeconds) }
            }
        }
    }

    private fun scheduleUpdateRibbon(secondsUntilEnd: Long) {
        // Only one refresh may be pending. A new schedule replaces the old one, so a repeated
        // emission does not trigger several rebuilds.
        scheduleRibbonJob.cancelSafeIfRunning()
        scheduleRibbonJob =
            viewModelScope.launch(Dispatchers.IO) {
                // Seconds are converted to milliseconds, so 90 becomes 90_000. A zero or negative
                // value does not wait and refreshes at once.
                delay(secondsUntilEnd * 1000)
                updateEventRibbon()
            }
    }

    private fun updateEventRibbon() {
        // Until a config has been cached there is nothing to rebuild from, so the refresh does
        // nothing.
        val data = cacheRemoteConfigData ?: return
        checkCommonConfigData(data)
    }

    fun onEventRibbonPressed(ribbonEvent: DraneliaEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            when (ribbonEvent) {
                DraneliaEvent.ANNOUNCEMENT -> handleAnnouncementPressed()
                DraneliaEvent.CHALLENGE ->
                    cacheRemoteConfigData?.challengeEventData?.let { handleForumChallengePressed(it) }
                DraneliaEvent.CHALLENGE_REGISTER ->
                    cacheRemoteConfigData?.challengeEventData?.let { handleRollingChallengePressed(it) }
                else -> Unit
            }
        }
    }

    /**
     * handle announcement navigation
     */
    private fun handleAnnouncementPressed() {
        // A missing announcement or programId becomes an empty program id.
        cacheRemoteConfigData?.announcementData?.programId.orEmpty()
            .let {
                WorkoutsNavigateOverviewProgram(
                    true,
                    it,
                    persistentListOf(ProgramTag.TEAM)
                )
            }
            .apply {
                _workoutsActionState.update {
                    it.copy(workoutsNavigateOverviewProgram = this)
                }
            }
    }

    private suspend fun handleForumChallengePressed(challengeData: ChallengeEventData) {
        val forumId = challengeData.challengeForumId
        // A forum id of -1 or below means there is no forum. Nothing opens and the user log is
        // left unchanged.
        if (forumId <= -1) return

        lazyDashboardNavigator.get().openForum(forumId)
        // The log is marked only after the forum opens, and only if a log already exists. The next
        // ribbon build then shows the countdown instead of the join button.
        userActivityRepository.retrieveCurrentUserLog().firstOrNull()?.copy(isOpenedChallengeForum = true)?.run {
            userActivityRepository.addOrReplace(this)
        }
    }

    private fun handleRollingChallengePressed(challengeData: ChallengeEventData) {
        (challengeData.programId ?: -1)
            .let {
                WorkoutsNavigateOverviewProgram(
                    showTitle = true,
                    programId = it.toString(),
                    tags = listOf(ProgramTag.TEAM).toImmutableList()
                )
            }.also { program ->
                _workoutsActionState.update {
                    it.copy(workoutsNavigateOverviewProgram = program)
                }
            }

    }
}
