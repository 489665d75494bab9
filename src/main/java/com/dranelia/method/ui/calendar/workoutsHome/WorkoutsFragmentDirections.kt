/*
 * Exposes two navigation actions from a holder that cannot be instantiated, each forwarding its
 * arguments unchanged to the matching global action in ActivityNavigationDirections.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class WorkoutsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQFragment(coachId: Int=0): NavDirections = ActivityNavigationDirections.actionGlobalFAQFragment(coachId)
        /**
         * Both arguments default to null, so callers may omit either or both.
         */
        fun actionGlobalCreateExerciseFragment(exerciseJson: String?=null, actionType: String?=null): NavDirections = ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson, actionType)
    }
}
