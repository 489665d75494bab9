/*
 * Gives this screen the global FAQs action by passing all four arguments, with their defaults,
 * unchanged to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.settings.subscriptions

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor means only the companion function is reachable.
 */
class SubscriptionsSettingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
