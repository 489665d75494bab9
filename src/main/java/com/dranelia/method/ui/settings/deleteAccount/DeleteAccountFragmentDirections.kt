/*
 * Gives the delete-account screen a navigation action to the FAQs destination by passing every
 * argument unchanged to the activity-level global action.
 */
package com.dranelia.method.ui.settings.deleteAccount

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class DeleteAccountFragmentDirections private constructor() {
  companion object {
    /**
     * With no arguments given, the title is empty and not centered, the back button is hidden and
     * coachId is 0.
     */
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
