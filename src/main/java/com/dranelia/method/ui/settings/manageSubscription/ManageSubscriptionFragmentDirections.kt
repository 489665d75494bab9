/*
 * Gives the manage-subscription screen the same FAQs navigation action, forwarding all four
 * arguments in order to the activity-level global action.
 */
package com.dranelia.method.ui.settings.manageSubscription

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ManageSubscriptionFragmentDirections private constructor() {
  companion object {
    /**
     * Callers can omit any argument; the defaults are an empty title, no centering, a hidden back
     * button and coachId 0.
     */
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle, isScreenTitleCenter,
            isBackButtonVisible, coachId)
  }
}
