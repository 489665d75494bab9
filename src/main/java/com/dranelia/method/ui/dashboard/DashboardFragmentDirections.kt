/*
 * Exposes one navigation action by passing its four arguments unchanged to
 * ActivityNavigationDirections.actionGlobalFAQsFragment; the private constructor leaves the
 * companion function as the only entry point.
 */
package com.dranelia.method.ui.dashboard

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

public class DashboardFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
        screenTitle = screenTitle,
        isScreenTitleCenter = isScreenTitleCenter,
        isBackButtonVisible = isBackButtonVisible,
        coachId = coachId
      )
  }
}
