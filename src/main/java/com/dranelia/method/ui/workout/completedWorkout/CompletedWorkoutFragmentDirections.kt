/*
 * Exposes the completed-workout screen's navigation actions by forwarding each call, with its
 * arguments unchanged, to the app-wide actions in ActivityNavigationDirections. The private
 * constructor leaves only the companion functions usable.
 */
package com.dranelia.method.ui.workout.completedWorkout

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class CompletedWorkoutFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null):
            NavDirections =
            ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson,
                    actionType)
  }
}
