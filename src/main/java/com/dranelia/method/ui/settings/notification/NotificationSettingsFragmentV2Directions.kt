/*
 * Exposes the activity-wide FAQs action through this fragment's Directions class, forwarding each
 * argument unchanged to ActivityNavigationDirections with the same defaults: empty title, title
 * not centred, back button hidden and coachId 0.
 */
package com.dranelia.method.ui.settings.notification

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

public class NotificationSettingsFragmentV2Directions private constructor() {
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
