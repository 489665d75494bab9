/*
 * Exposes a navigation action from the terms screen by passing its four arguments unchanged to
 * ActivityNavigationDirections; the private constructor means only the companion function can be
 * used.
 */
package com.dranelia.method.ui.terms

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class TermsFragmentDirections private constructor() {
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
