/*
 * Builds the event ribbon for the workouts home screen and runs the home data preload. Remote
 * config that arrives as a success is cached in cacheRemoteConfigData and passed to
 * checkCommonConfigData. checkChallengeData turns a challenge config into an EventRibbonData made
 * of text, spacer and timer or button parts, and publishes it to _eventCountDownState.
 * updateEventRibbon rebuilds from the cached config only, so it does nothing until a config has
 * been cached. preloadHomeData runs separately: it sends the preload use case through the API
 * handler on IO and keeps only the latest job.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.DraneliaEvent
import com.dranelia.method.ui.calendar.workoutsHome.usecases.FetchPreloadDataUseCase
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutViewModel @Inject constructor(
    private val preloadDataUseCase: FetchPreloadDataUseCase,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val draneliaEventTimer: DraneliaEventTimer,
    internal val userActivityRepository: ActivityUserLogRepository
) : BaseAppViewModel() {

    /**
     * Starts from a default EventRibbonData. checkChallengeData writes it only when a register or
     * signed-up challenge window matches, so outside both windows the previous ribbon stays.
     */
    private val _eventCountDownState = MutableStateFlow(EventRibbonData())

    /**
     * Written by the config collector on each success and read by updateEventRibbon. Null means no
     * success has arrived yet.
     */
    var cacheRemoteConfigData: RemoteConfigData? = null

    private var preloadProgramAndWorkoutDataJob: Job? = null

    private suspend fun checkChallengeData(eventData: ChallengeEventData): Boolean {
        // Any positive minimumVersion returns false before any dates are read, so only zero or
        // negative values reach the period checks.
        if (eventData.minimumVersion > 0) {
            return false
        }
        val register = eventData.registerPeriod.registerDate
        val start = eventData.challengePeriod.startDate
        val end = eventData.challengePeriod.endDate

        // Only the register and start dates are tested for blank; a blank end date still reaches
        // isInPeriod.
        if (register.isBlank() || start.isBlank()) {
            return false
        }

        // The register window runs from the register date to the challenge start. It is checked
        // first, so it wins if both windows report true.
        val inRegisterPeriod = draneliaEventTimer.isInPeriod(register, start)

        val inChallengePeriod = draneliaEventTimer.isInPeriod(start, end)

        val currentUser = DataManager.getInstance().currentUser
        val isSignedUpForChallenge = currentUser?.isSignedUpChallengeEvent == true

        val eventState: EventRibbonData

        if (inRegisterPeriod) {
            // While registering, the countdown targets the challenge start, not its end.
            val timeLeftInSeconds =
                draneliaEventTimer.getSecondsUntilEndEvent(eventData.challengePeriod.startDate)

            eventState = EventRibbonData(
                id = DraneliaEvent.CHALLENGE_REGISTER,
                timeLeft = timeLeftInSeconds,
                displayText = buildList {
                    add(
                        EventRibbonUiComponent.Text(
                            text = "${eventData.registerPeriod.title.ifBlank { getAppContext().getString(R.string.new_years_challenge) }} ",
                            textColorDark = darkDraneliaColors.titleEventRibbon,
                            textColorLight = lightDraneliaColors.titleEventRibbon
                        )
                    )

                    add(
                        EventRibbonUiComponent.Text(
                            text = eventData.registerPeriod.highlight.ifBlank { getAppContext().getString(R.string.enrolment_colon) },
                            textColorDark = darkDraneliaColors.highlightEventRibbon,
                            textColorLight = lightDraneliaColors.highlightEventRibbon,
                        )
                    )
                    add(
                        EventRibbonUiComponent.Space(8.dp)
                    )
                    add(
                        EventRibbonUiComponent.CountDownTimer(
                            timeLeftInSeconds
                        )
                    )
                }
            )

            _eventCountDownState.value = eventState

        } else if (inChallengePeriod && isSignedUpForChallenge) {
            // During the challenge, the countdown targets the challenge end date.
            val timeLeftInSeconds =
                draneliaEventTimer.getSecondsUntilEndEvent(eventData.challengePeriod.endDate)

            // firstOrNull reads only the first emitted log, or null if the flow completes empty.
            // Null is treated as the forum not having been opened.
            val currentUserData =
                userActivityRepository.retrieveCurrentUserLog().firstOrNull()

            // Example: if the forum was opened, highlightEnd is used and a countdown follows. If
            // it was not opened, highlightStart is used and a join button follows.
            val displayText: String = if (currentUserData?.isOpenedChallengeForum == true) {
                eventData.challengePeriod.highlightEnd
            } else {
                eventData.challengePeriod.highlightStart
            }

            eventState = EventRibbonData(
                id = DraneliaEvent.CHALLENGE,
                timeLeft = timeLeftInSeconds,
                displayText = run {
                    buildList {
                        add(
                            EventRibbonUiComponent.Text(
                                text = "${eventData.challengePeriod.title.ifBlank { getAppContext().getString(R.string.new_years_challenge) }} ",
                                textColorDark = darkDraneliaColors.titleEventRibbon,
                                textColorLight = lightDraneliaColors.titleEventRibbon
                            )
                        )

                        add(
                            EventRibbonUiComponent.Text(
                                text = displayText.ifBlank {
                                    // A blank highlight, whether it came from highlightEnd or
                                    // highlightStart, falls back to the has_started string.
                                    getAppContext().getString(
                                        R.string.has_started
                                    )
                                },
                                textColorDark = darkDraneliaColors.highlightEventRibbon,
                                textColorLight = lightDraneliaColors.highlightEventRibbon,
                            )
                        )

                        add(
                            EventRibbonUiComponent.Space(8.dp)
                        )


                        // Uses the same forum flag as displayText, so the highlight text and the
                        // trailing timer or button always match.
                        if (currentUserData?.isOpenedChallengeForum == true) {
                            add(
                                EventRibbonUiComponent.CountDownTimer(
                                    timeLeftInSeconds
                                )
                            )
                        } else {
                            // This button uses fixed colors for both themes, unlike the Text
                            // parts, which carry separate dark and light colors.
                            add(
                                EventRibbonUiComponent.Button(
                                    text = getAppContext().getString(R.string.join_now),
                                    textColor = Color.Black,
                                    containerColor = Color(0xFF002019),
                                    buttonTextColor = Color(0xFFFFFB97),
                                    border = Color(0xFFFFDF60),
                                    shape = RoundedCornerShape(4.dp),
                                    contentPadding = PaddingValues(4.dp)
                                )
                            )
                        }

                    }
                }
            )
            _eventCountDownState.value = eventState
        }
        // This is true only when one of the windows set a ribbon, so a user who is not signed up
        // during the challenge window gets false.
        return inRegisterPeriod || (inChallengePeriod && isSignedUpForChallenge)
    }

    /**
     * Callers must run on API 26 or higher.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun updateEventRibbon() {
        // Returns without launching anything when no config has been cached.
        val commonData = cacheRemoteConfigData ?: return

        // Runs on Default because the challenge check does date math and a suspending repository
        // read.
        viewModelScope.launch(Dispatchers.Default) {
            checkCommonConfigData(commonData)
        }
    }

    /**
     * Only CHALLENGE triggers a rebuild, so that after the user acts on the ribbon it can change
     * from the join button to the countdown once the log changes. Every other event is ignored.
     */
    fun onEventRibbonClicked(ribbonEvent: DraneliaEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            if (ribbonEvent == DraneliaEvent.CHALLENGE) {
                updateEventRibbon()
            }
        }
    }

    /**
     * Collects for the lifetime of viewModelScope. Non-success states are skipped, so the last
     * cached config stays in use.
     */
    private fun collectConfigDataState() {
        viewModelScope.launch(Dispatchers.Default) {
            appLaunchUseCase.remoteConfigStateFlow.collect { state ->
                if (state is ApiState.Success) {
                    cacheRemoteConfigData = state.data
                    checkCommonConfigData(state.data)
                }
            }
        }
    }

    /**
     * Both flags are passed straight to the preload use case. By default it neither fetches remote
     * data nor clears the cache.
     */
    fun preloadHomeData(
        isFetchRemote: Boolean = false,
        clearCache: Boolean = false
    ) {

        // The earlier job is handed to cancelSafeIfRunning before the field is overwritten, so its
        // reference is not lost first.
        preloadProgramAndWorkoutDataJob.cancelSafeIfRunning()

        preloadProgramAndWorkoutDataJob = viewModelScope.launch(Dispatchers.IO) {
            // Collecting is what runs the flow. Emitted values are dropped, and catchExceptionV2
            // receives an empty handler, so this call has no result for the caller.
            apiHandler.handleRequest(
                useCase = preloadDataUseCase.invoke(
                    fetchRemote = isFetchRemote,
                    clearCache = clearCache,
                ),
                isUpdateExploreProgramAndWorkout = false
            ).catchExceptionV2 {
            }.collect {
            }
        }

    }
}
