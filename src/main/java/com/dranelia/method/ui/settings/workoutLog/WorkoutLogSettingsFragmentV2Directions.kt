/*
 * Gives this screen its own name for the app-wide FAQ navigation action, passing every argument
 * through to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.settings.workoutLog

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class WorkoutLogSettingsFragmentV2Directions private constructor() {
  companion object {
    /**
     * Arguments pass through unchanged and in order. The defaults are an empty title, both flags
     * false and coachId 0.
     */
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle, isScreenTitleCenter,
        isBackButtonVisible, coachId)
  }
}
