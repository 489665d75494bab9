/*
 * Forwards this screen's navigation actions to the app-wide global actions, so the search screen
 * can open the FAQ screen or the create-exercise screen.
 */
package com.dranelia.method.ui.learn.search

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class SearchFragmentDirections private constructor() {
  companion object {
    /**
     * Passes the coach id through unchanged; it defaults to 0 when the caller gives none.
     */
    fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections {
      return ActivityNavigationDirections.actionGlobalFAQFragment(coachId)
    }

    fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null): NavDirections {
      return ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
    }
  }
}
