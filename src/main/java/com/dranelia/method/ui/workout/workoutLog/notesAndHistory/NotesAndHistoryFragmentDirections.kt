/*
 * Builds directions from this screen to the FAQs screen by passing every argument unchanged to the
 * activity-level global action.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class NotesAndHistoryFragmentDirections private constructor() {
  companion object {
    /**
     * Omitted arguments default to an empty title, both flags false and coach id 0.
     */
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
      screenTitle,
      isScreenTitleCenter,
      isBackButtonVisible,
      coachId
    )
  }
}
