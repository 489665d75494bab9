/*
 * Exposes, from this screen, the global action to the FAQs destination, forwarding its four
 * optional arguments unchanged to the activity-level navigation directions.
 */
package com.dranelia.method.ui.quizonboarding

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class QuizOnboardingFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
