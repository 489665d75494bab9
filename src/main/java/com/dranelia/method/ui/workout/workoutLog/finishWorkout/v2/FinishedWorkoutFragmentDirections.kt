/*
 * Builds the navigation actions available from the finished-workout screen. One goes to the
 * all-ratings destination with no arguments, and one forwards FAQ screen options to the
 * activity-level global action.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections
import com.dranelia.method.R

class FinishedWorkoutFragmentDirections private constructor() {
  companion object {
    fun actionFinishWorkoutToAllRatings(): NavDirections =
        ActionOnlyNavDirections(R.id.actionFinishWorkoutToAllRatings)

    /**
     * When omitted, the title is empty, it is not centered, the back button is hidden and coachId
     * is 0.
     */
    fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle, isScreenTitleCenter,
            isBackButtonVisible, coachId)
  }
}
