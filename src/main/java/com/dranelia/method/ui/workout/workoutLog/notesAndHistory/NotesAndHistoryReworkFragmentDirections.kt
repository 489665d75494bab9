/*
 * Gives this screen the app's global navigation actions by passing its arguments to
 * ActivityNavigationDirections. If left out, coachId defaults to 0 and both strings to null; the
 * private constructor leaves only the companion functions usable.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class NotesAndHistoryReworkFragmentDirections private constructor() {
  companion object {
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null): NavDirections =
        ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
