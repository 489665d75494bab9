/*
 * Exposes the global FAQs navigation action for this screen by forwarding every argument, with the
 * same defaults, to ActivityNavigationDirections; the private constructor leaves the companion
 * function as the only entry point.
 */
package com.dranelia.method.ui.learn.itemSubcategories

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ItemSubCategoriesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0,
        ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
            screenTitle = screenTitle,
            isScreenTitleCenter = isScreenTitleCenter,
            isBackButtonVisible = isBackButtonVisible,
            coachId = coachId,
        )
    }
}
