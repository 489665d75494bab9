/*
 * Exposes the app-wide FAQs navigation action to ViewAllProgramsFragment by passing its four
 * arguments unchanged to ActivityNavigationDirections; the private constructor leaves the
 * companion as the only entry point.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

//noinspection RedundantVisibilityModifier
public class ViewAllProgramsFragmentDirections private constructor() {
  /**
   * Every argument has a default, so a bare call sends an empty title, false flags and coachId 0.
   */
  public companion object {
    //noinspection RedundantVisibilityModifier
    public fun actionGlobalFAQsFragment(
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
