/*
 * Lets this screen reach the FAQs destination through the activity-wide global action, passing all
 * four arguments and their defaults straight through.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The constructor is private, so only the companion's factory is used.
 */
public class ByProgramDetailsFragmentDirections private constructor() {
    public companion object {
        public fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0,
        ): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQsFragment(screenTitle, isScreenTitleCenter,
                    isBackButtonVisible, coachId)
    }
}
