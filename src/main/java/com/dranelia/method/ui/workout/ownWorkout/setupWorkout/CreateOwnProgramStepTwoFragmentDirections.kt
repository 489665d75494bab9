/*
 * Exposes the app-wide FAQs action from this screen, passing each argument unchanged to
 * ActivityNavigationDirections; the defaults give an empty title, no back button and coachId 0.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class CreateOwnProgramStepTwoFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
      screenTitle, isScreenTitleCenter, isBackButtonVisible, coachId)
  }
}
