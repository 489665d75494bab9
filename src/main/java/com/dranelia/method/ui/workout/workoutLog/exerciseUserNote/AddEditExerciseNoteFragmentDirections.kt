/*
 * Defines a copy of the activity-wide action to the FAQs screen, forwarding all four arguments
 * unchanged to ActivityNavigationDirections so callers get the same NavDirections and defaults.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class AddEditExerciseNoteFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections {
            return ActivityNavigationDirections.actionGlobalFAQsFragment(
                screenTitle, isScreenTitleCenter, isBackButtonVisible, coachId
            )
        }
    }
}
