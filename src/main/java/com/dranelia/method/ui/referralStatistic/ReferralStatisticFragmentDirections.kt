/*
 * Offers the global FAQs navigation action under this fragment's name and passes all four
 * arguments unchanged to the activity-level directions. The private constructor leaves only the
 * companion function usable.
 */
package com.dranelia.method.ui.referralStatistic

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ReferralStatisticFragmentDirections private constructor() {
  companion object {
	fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
	): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
		screenTitle,
		isScreenTitleCenter,
		isBackButtonVisible,
		coachId
	)
  }
}
