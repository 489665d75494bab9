/*
 * Forwards the start-workout screen's FAQs navigation to the activity-level global action, passing
 * all four arguments through unchanged.
 */
package com.dranelia.method.ui.workout.viewWorkout

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class  StartWorkoutFragmentDirections private constructor() {
  
  companion object {
    /**
     * With no arguments the FAQ screen gets an empty title, no centring, no back button and coach
     * id 0.
     */
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
      screenTitle = screenTitle,
      isScreenTitleCenter = isScreenTitleCenter,
      isBackButtonVisible = isBackButtonVisible,
      coachId = coachId
    )
  }
}
