/*
 * Exposes the app-wide navigation actions to this screen by forwarding each call unchanged,
 * defaults included, to ActivityNavigationDirections; the private constructor leaves only the
 * companion functions usable.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class AllNotesFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null):
        NavDirections = ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
