/*
 * Builds the FAQs navigation action for the topic screen by passing its arguments, in the same
 * order, to the activity-level global action.
 */
package com.dranelia.method.ui.forum.topic

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor stops instances being made, so callers use the companion function
 * directly.
 */
class TopicFragmentDirections private constructor() {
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
