/*
 * Gives WorkoutLibraryFragmentV2 a navigation action to the FAQs screen by passing its arguments
 * to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.workoutLibrary

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor means callers reach it only through the companion.
 */
class WorkoutLibraryFragmentV2Directions private constructor() {
    companion object {
        /**
         * By default the title is empty and not centred, the back button is hidden and coachId is
         * 0.
         */
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
            screenTitle,
            isScreenTitleCenter,
            isBackButtonVisible,
            coachId
        )
    }
}
