/*
 * Routes a tap on the home ribbon by event kind. Announcements go straight to the view model,
 * while challenge events are matched against the challenge type in the cached remote config and
 * sent to either the forum or the rolling challenge handler.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.domain.config.ChallengeType
import com.dranelia.method.ui.workoutsHome.uiModel.DraneliaEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class RibbonEventAction @AssistedInject constructor(
    @Assisted private val ribbonEvent: DraneliaEvent,
    private val model: WorkoutsViewModel
) {
    suspend fun run() {
        if (ribbonEvent == DraneliaEvent.ANNOUNCEMENT) {
            model.handleAnnouncementPressed()
            return
        }

        // Without cached remote config or challenge data, the tap is ignored.
        val remoteConfigData = model.cacheRemoteConfigData

        if (remoteConfigData == null) return

        val challengeData = remoteConfigData.challengeEventData

        if (challengeData == null) return

        val challengeType = challengeData.type

        if (
            (ribbonEvent == DraneliaEvent.CHALLENGE_REGISTER || ribbonEvent == DraneliaEvent.CHALLENGE) &&
            challengeType == ChallengeType.NORMAL
        ) {

            model.handleForumChallengePressed(challengeData = challengeData)

        } else if (
            ribbonEvent == DraneliaEvent.CHALLENGE_REGISTER &&
            challengeType == ChallengeType.ROLLING
        ) {

            model.handleRollingChallengePressed(challengeData = challengeData)

        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            ribbonEvent: DraneliaEvent
        ): RibbonEventAction
    }
}
