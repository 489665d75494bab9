/*
 * Exposes navigation actions for the program listing screen by passing each call on to
 * ActivityNavigationDirections' global actions.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ViewAllProgramsFragmentDirections private constructor() {
  companion object {
    /**
     * coachId is 0 when the caller passes none.
     */
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    public fun
        actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null):
        NavDirections = ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson,
        actionType)
  }
}
