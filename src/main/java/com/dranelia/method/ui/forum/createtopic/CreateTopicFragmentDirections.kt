/*
 * Exposes the global FAQs action for this screen by passing all four arguments to
 * ActivityNavigationDirections. The defaults are an empty title, both flags false and coachId 0.
 */
package com.dranelia.method.ui.forum.createtopic

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class CreateTopicFragmentDirections private constructor() {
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
