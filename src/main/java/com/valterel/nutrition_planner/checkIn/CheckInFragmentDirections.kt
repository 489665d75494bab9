/*
 * Offers one navigation action to the FAQs screen and passes every argument unchanged to
 * ActivityNavigationDirections. The private constructor leaves only the companion usable.
 */
package com.valterel.nutrition_planner.checkIn

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class CheckInFragmentDirections private constructor() {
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
