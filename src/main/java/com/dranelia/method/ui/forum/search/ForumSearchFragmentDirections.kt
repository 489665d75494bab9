/*
 * A navigation helper with a private constructor; its companion function passes its arguments
 * unchanged to ActivityNavigationDirections.actionGlobalFAQsFragment, with defaults of an empty
 * title, false flags and coachId 0.
 */
package com.dranelia.method.ui.forum.search

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class ForumSearchFragmentDirections private constructor() {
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
