/*
 * Reacts to a tapped event ribbon: both challenge values open the forum whose id is in cached
 * remote config, then store the current user log with isXmasChallenge set to true; OFFER does
 * nothing.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.DraneliaEvent
import kotlinx.coroutines.flow.firstOrNull

internal class WorkoutViewModelOnEventRibbonClicked1(
    private val ribbonEvent: DraneliaEvent,
    private val viewModel: WorkoutViewModel
) {
    suspend operator fun invoke() {
        when (ribbonEvent) {
            DraneliaEvent.CHALLENGE,
            DraneliaEvent.CHALLENGE_REGISTER -> {
                // With no cached challenge data the method returns before opening the forum or
                // changing the user log.
                val eventData = viewModel.cacheRemoteConfigData?.challengeEventData
                    ?: return
                viewModel.dashboardStateNavigator.openForum(eventData.challengeForumId)
                val userData = viewModel.userActivityRepository
                    .retrieveCurrentUserLog().firstOrNull()
                if (userData != null)
                    viewModel.userActivityRepository.addOrReplace(userData.copy(isXmasChallenge = true))
            }
            DraneliaEvent.OFFER -> return
        }
    }
}
