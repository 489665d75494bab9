/*
 * Navigation shortcuts for the log-workout screen that delegate to the activity-wide global
 * actions. Arguments pass through unchanged, with coachId defaulting to 0 and exerciseJson and
 * actionType defaulting to null.
 */
package com.dranelia.method.ui.workout.workoutLog

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class LogWorkoutFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    public fun
        actionGlobalCreateExerciseFragment(exerciseJson: String?  = null,
        actionType: String?  = null): NavDirections =
        ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
