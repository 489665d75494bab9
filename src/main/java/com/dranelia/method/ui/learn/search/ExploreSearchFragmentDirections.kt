/*
 * Exposes the global FAQs navigation action for this fragment by passing the same arguments to
 * ActivityNavigationDirections. The private constructor leaves the companion function as the only
 * entry point.
 */
package com.dranelia.method.ui.learn.search

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ExploreSearchFragmentDirections private constructor() {
    companion object {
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
