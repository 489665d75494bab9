/*
 * Exposes the global FAQs navigation action for this screen by passing its arguments, all with
 * defaults, straight to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.forum.profile

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class TopicProfileFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
