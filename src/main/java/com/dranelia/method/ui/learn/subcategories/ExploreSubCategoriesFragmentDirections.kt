/*
 * Exposes one navigation factory that forwards its arguments, with defaults, to the app-wide
 * global action for the FAQs screen.
 */
package com.dranelia.method.ui.learn.subcategories

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor leaves the companion as the only entry point.
 */
class ExploreSubCategoriesFragmentDirections private constructor() {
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
