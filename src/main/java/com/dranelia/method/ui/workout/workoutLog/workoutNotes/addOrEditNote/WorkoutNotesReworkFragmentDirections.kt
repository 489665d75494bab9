/*
 * Forwards the two global navigation actions offered from the note editor to
 * ActivityNavigationDirections, keeping coachId 0 and null as defaults; no instance can be created
 * because the constructor is private.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes.addOrEditNote

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class WorkoutNotesReworkFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null):
        NavDirections = ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
