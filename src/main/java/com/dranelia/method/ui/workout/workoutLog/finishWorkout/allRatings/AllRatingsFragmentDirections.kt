/*
 * Gives this screen its navigation actions; its only action forwards to the activity-wide global
 * action to the FAQs screen, passing the same arguments and defaults.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.allRatings

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor means only the companion function is used.
 */
class AllRatingsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
