/*
 * Exposes the global FAQs navigation action from this fragment by delegating to
 * ActivityNavigationDirections, passing each argument through unchanged.
 */
package com.dranelia.method.ui.settings.weightUnit

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class WeightUnitSettingsFragmentDirections private constructor() {
    companion object {
        /**
         * If omitted, the title is empty, both flags are false, and coachId is 0.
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
