/*
 * Offers a global navigation action to the FAQ screen from this fragment, passing each argument
 * and its default straight through to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.settings.profile

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ProfileSettingsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
      screenTitle,
      isScreenTitleCenter,
      isBackButtonVisible,
      coachId,
    )
  }
}
