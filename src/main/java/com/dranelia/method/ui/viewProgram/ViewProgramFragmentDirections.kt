/*
 * Exposes a typed navigation action to the FAQs screen for this fragment. It cannot be
 * instantiated and only forwards each argument, unchanged and in order, to the activity-level
 * navigation directions.
 */
package com.dranelia.method.ui.viewProgram

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class ViewProgramFragmentDirections private constructor() {
  companion object {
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
