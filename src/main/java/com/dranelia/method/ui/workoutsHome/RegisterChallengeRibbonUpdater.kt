/*
 * Finds the challenge-registration entry in a list of event ribbon data and schedules the view
 * model's ribbon update using the seconds left before that entry ends.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.workoutsHome.uiModel.DraneliaEvent

import kotlinx.collections.immutable.ImmutableList

/**
 * Handler used by [WorkoutsViewModel.listenToRegisterChallenge]
 */
internal class RegisterChallengeRibbonUpdater(private val viewModel: WorkoutsViewModel) {
   suspend operator fun invoke(it: ImmutableList<EventRibbonData>) {
      // Only the first matching entry counts, and any later registration entries are ignored.
      val registerChallengeData = it.firstOrNull { data ->
         data.eventType == DraneliaEvent.CHALLENGE_REGISTER
      }

      // When there is no registration entry, including on an empty list, nothing is scheduled.
      if (registerChallengeData != null) {
         viewModel.scheduleUpdateRibbon(registerChallengeData.secondsUntilEnd)
      }
   }
}
