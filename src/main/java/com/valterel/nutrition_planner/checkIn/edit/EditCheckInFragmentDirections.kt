/*
 * Exposes this screen's navigation directions. The global FAQs action is delegated unchanged to
 * ActivityNavigationDirections, and the private constructor leaves only the companion function
 * usable.
 */
package com.valterel.nutrition_planner.checkIn.edit

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class EditCheckInFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ):
        NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
