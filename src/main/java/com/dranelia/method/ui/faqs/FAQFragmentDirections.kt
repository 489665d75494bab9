/*
 * Offers a screen-level entry point to the global navigation action. It forwards the four
 * arguments, with the same defaults, to ActivityNavigationDirections. The private constructor
 * leaves only the companion function usable.
 */
package com.dranelia.method.ui.faqs

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

public class FAQFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
        screenTitle, isScreenTitleCenter, isBackButtonVisible, coachId
      )
  }
}
