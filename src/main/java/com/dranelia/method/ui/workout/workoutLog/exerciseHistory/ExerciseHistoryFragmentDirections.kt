/*
 * Builds NavDirections for the global FAQs destination by forwarding all four arguments unchanged
 * to ActivityNavigationDirections.actionGlobalFAQsFragment. The private constructor leaves the
 * companion function as the only entry point, and the defaults apply to any omitted argument.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ExerciseHistoryFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQsFragment(
                screenTitle = screenTitle,
                isScreenTitleCenter = isScreenTitleCenter,
                isBackButtonVisible = isBackButtonVisible,
                coachId = coachId
            )
    }
}
