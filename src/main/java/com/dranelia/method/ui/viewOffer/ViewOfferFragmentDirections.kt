/*
 * Exposes the global FAQ navigation action from this screen and forwards its arguments unchanged
 * to the activity-level directions.
 */
package com.dranelia.method.ui.viewOffer

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

public class ViewOfferFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
