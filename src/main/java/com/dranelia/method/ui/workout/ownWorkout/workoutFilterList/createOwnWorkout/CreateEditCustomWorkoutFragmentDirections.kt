/*
 * Offers two navigation actions for this screen. Each one passes its arguments straight to the
 * global action of the same name, with coachId defaulting to 0 and the exercise arguments to null.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class CreateEditCustomWorkoutFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null):
        NavDirections = ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson,
        actionType)
  }
}
