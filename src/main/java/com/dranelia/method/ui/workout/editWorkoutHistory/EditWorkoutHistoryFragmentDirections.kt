/*
 * Gives this screen a global action to the FAQs screen by forwarding its arguments, with empty,
 * false and zero defaults, to the activity-level directions.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class EditWorkoutHistoryFragmentDirections private constructor() {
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
