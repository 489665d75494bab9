/*
 * Offers this screen's two navigation actions by delegating to ActivityNavigationDirections and
 * passing their default argument values through. The private constructor leaves the companion
 * functions as the only way to use it.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class OverviewedProgramFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? =
        null): NavDirections =
        ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
