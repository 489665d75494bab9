/*
 * Gives this screen's navigation access to two global actions by forwarding to
 * `ActivityNavigationDirections`. Defaults are `coachId` 0 and null for the exercise arguments.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor means only the companion functions are used.
 */
class CreateEditCustomProgramFragmentDirections private constructor() {

  companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    public fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null,
        actionType: String? = null): NavDirections =
        ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
