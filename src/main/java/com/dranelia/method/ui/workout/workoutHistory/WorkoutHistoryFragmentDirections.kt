/*
 * Gives the workout history screen a navigation action to the FAQs fragment by forwarding its four
 * arguments unchanged to the activity-level global action.
 */
package com.dranelia.method.ui.workout.workoutHistory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor leaves the companion object as the only way in.
 */
class WorkoutHistoryFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle,         
        isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
