package com.dranelia.method.ui.forum

import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ForumTabScreenData
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.HandleEventsForumScreenUseCase
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.DataUtil
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForumViewModel @Inject constructor(
    private val appLaunchUseCase: AppLaunchUseCase,
    private val lazyUserActivityRepository: Lazy<ActivityUserLogRepository>,
    private val lazyDraneliaEventTimer: Lazy<DraneliaEventTimer>,
    internal val lazyForumDataManager: Lazy<ForumDataManager>,
    private val lazyHandleEventsUseCase: Lazy<HandleEventsForumScreenUseCase>,
) : BaseAppViewModel() {

    private var challengeForumId: Int? = null

    private var selectedTabIndex: Int = 0

    /**
     * Forum id of a load deferred until the user profile is reloaded; null when nothing is
     * pending.
     */
    internal var loadForumIdWaitForUserProfileReloaded: Int? = null

    /**
     * Set from coroutines on Dispatchers.IO, hence atomic.
     */
    private var isInChallengePeriod: AtomicBoolean = AtomicBoolean(false)
    private var isUserChangedForumSubscribe: AtomicBoolean = AtomicBoolean(false)

    internal val _screenUiState = MutableStateFlow(ForumUiData())

    private fun showTourIfNeeded() {
        viewModelScope.launch(Dispatchers.IO) {
            val isCompleted = DataManager.instance.getBoolean("CreateTopicTour")
            if (!isCompleted) {
                // The overlay is shown whenever the tour flag reads false.
                _screenUiState.update { data -> data.copy(overlayShowingState = OverlayShowingState.SHOW) }
                DataUtil.retryCacheData {
                    DataManager.instance.getBoolean("CreateTopicTour")
                }
            }
        }
    }

    private fun collectStateUserProfile() {
        fun onError(e: ApiState.Error) {
            showBottomToast(
                if (e.message.isNotBlank()) {
                    String.format("Failed to load the user data\nError: %s", e.message)
                } else {
                    String.format("Failed to load the user data")
                }
            )
            // A load that was waiting on the profile reload still runs after a failure, so the
            // screen is not left unloaded.
            loadForumIdWaitForUserProfileReloaded?.let {
                loadScreenData(initialForumId = it)
            }
            // Cleared so the pending load runs at most once for each failure.
            loadForumIdWaitForUserProfileReloaded = null
        }

        viewModelScope.launch(Dispatchers.IO) {
            appLaunchUseCase
                .userProfileStateFlow
                .catchExceptionV2 { error -> onError(error) }
                .collect { state ->
                    if (state is ApiState.Error) {
                        onError(state)
                    }
                }
        }
    }

    private fun collectStateRemoteConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            appLaunchUseCase.remoteConfigStateFlow.collect { state ->
                if (state is ApiState.Success) {
                    checkChallengeData(state.data.challengeEventData)
                }
            }
        }
    }

    /**
     * Configs whose minimumVersion is above 2 are skipped whole, so challengeForumId keeps its
     * previous value and no log is written.
     */
    internal suspend fun checkChallengeData(challengeEventData: ChallengeEventData) {
        if (challengeEventData.minimumVersion > 2) {
            return
        }
        val forumId = challengeEventData.challengeForumId

        // Stored before the sign-up check so reloadChallengeData can target the challenge tab even
        // for users who have not signed up.
        challengeForumId = forumId
        val isSignedUpByUserLog = (DataManager.instance.getCurrentUser()?.isSignedUpChallengeEvent == true)

        if (!isSignedUpByUserLog) {
            return
        }

        // Only the first emission of the user log is read; without one nothing below runs.
        val userActivityLog = lazyUserActivityRepository.get().retrieveCurrentUserLog().firstOrNull() ?: return
        val isOpenedChallenge = userActivityLog.isOpenedChallengeForum

        val startDate = challengeEventData.challengePeriod.startDate
        val endDate = challengeEventData.challengePeriod.endDate

        isInChallengePeriod.set(lazyDraneliaEventTimer.get().isInPeriod(startDate, endDate))

        // Outside the period with the flag already false there is nothing to change.
        if (!isInChallengePeriod.get() && !isOpenedChallenge) {
            return
        }

        when {
            // Challenge period has ended: clear the opened flag
            !isInChallengePeriod.get() && isOpenedChallenge -> {
                lazyUserActivityRepository.get().addOrReplace(
                    userActivityLog.copy(
                        isOpenedChallengeForum = false
                    )
                )
            }
            // Inside the challenge period: mark the challenge forum as opened
            isInChallengePeriod.get() && !isOpenedChallenge -> {
                lazyUserActivityRepository.get().addOrReplace(
                    userActivityLog.copy(
                        isOpenedChallengeForum = true
                    )
                )
            }
        }
    }

    private fun listenEvents() {
        lazyHandleEventsUseCase.get()(
            viewModelScope,
            {
                // Falls back to forum id 1 when selectedTabIndex is past the end of forums, e.g.
                // when forums is empty.
                val currentForumId = forums.getOrNull(selectedTabIndex)?.id ?: 1
                loadScreenData(
                     initialForumId = currentForumId,
                     forced = true
                )
            },
            { forumId: Int ->
                viewModelScope.launch(Dispatchers.IO) {
                    loadScreenData(initialForumId = forumId, forced = true)
                }
            },
            { forumId: Int ->
                viewModelScope.launch(Dispatchers.IO) {
                    reloadUserProfile(forumId)
                }
            },
            {
                isUserChangedForumSubscribe.set(true)
            },
            {
                checkIfShowGoPro()
            },
        )
    }

    internal fun getTabUiMutableState(forumId: Int): MutableStateFlow<ForumTabScreenData> {
        return lazyForumDataManager.get().getTabUiMutableState(forumId = forumId)
    }

    fun getTabUiState(forumId: Int): StateFlow<ForumTabScreenData> {
        return getTabUiMutableState(forumId = forumId).asStateFlow()
    }

    /**
     * challengeForumId stays null until a successful remote config passes the version check.
     */
    fun reloadChallengeData() {
        viewModelScope.launch(Dispatchers.IO) {
            reloadUserProfile(initialTabId = challengeForumId)
        }
    }
}
