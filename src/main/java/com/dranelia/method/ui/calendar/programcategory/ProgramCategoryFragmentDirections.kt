/*
 * Exposes global navigation actions to the program category screen. Each call is forwarded, with
 * its defaults, to the activity-level generated directions.
 */
package com.dranelia.method.ui.calendar.programcategory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ProgramCategoryFragmentDirections private constructor() {

    companion object {
        /**
         * When the caller gives no coachId, 0 is passed through unchanged.
         */
        public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

        /**
         * Both arguments default to null and are forwarded as given.
         */
        public fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null, actionType: String? = null): NavDirections =
            ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
    }
}
