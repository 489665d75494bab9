/*
 * Builds navigation directions from the progress screen to the FAQs screen by passing the same
 * arguments to the shared activity-level action.
 */
package com.valterel.nutrition_planner.progress

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class ProgressFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle, isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
