/*
 * Supplies one navigation action that passes all four of its arguments unchanged to the global
 * FAQs action in ActivityNavigationDirections, so both calls build the same NavDirections.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/** Safe Args: navigate to [ActivityNavigationDirections.actionGlobalFAQsFragment] with optional screen title, title alignment, back button visibility and [coachId]. */
class ExerciseLibraryFragmentDirections private constructor() {
    companion object {
        /**
         * Every parameter has a default, so calling with no arguments gives an empty title, a
         * title that is not centred, a hidden back button and coachId 0.
         */
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0,
        ): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQsFragment(
                screenTitle = screenTitle,
                isScreenTitleCenter = isScreenTitleCenter,
                isBackButtonVisible = isBackButtonVisible,
                coachId = coachId,
            )
    }
}
