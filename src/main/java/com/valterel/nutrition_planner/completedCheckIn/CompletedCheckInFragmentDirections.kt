/*
 * Gives this fragment a navigation action to the FAQs screen. It forwards all four arguments, with
 * their defaults, to the shared ActivityNavigationDirections action, and the private constructor
 * leaves only the companion usable.
 */
package com.valterel.nutrition_planner.completedCheckIn

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class CompletedCheckInFragmentDirections private constructor() {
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
