/*
 * Exposes the global FAQs navigation action on this screen's directions by forwarding all four
 * arguments unchanged to the activity-level directions, so both callers build the same
 * NavDirections.
 */
package com.dranelia.method.ui.programsByCategory

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ProgramsByCategoryFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQsFragment(
                screenTitle,
                isScreenTitleCenter,
                isBackButtonVisible,
                coachId
            )
    }
}
