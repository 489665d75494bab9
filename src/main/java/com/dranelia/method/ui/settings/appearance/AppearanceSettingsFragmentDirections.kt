/*
 * Exposes the global FAQs action from this screen with defaults for every argument, and passes all
 * four arguments unchanged to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.settings.appearance

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class AppearanceSettingsFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
