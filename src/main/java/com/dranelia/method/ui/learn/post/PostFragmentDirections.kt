/*
 * Gives this screen the global FAQs navigation action by passing its arguments, with the same
 * defaults, straight to ActivityNavigationDirections; the private constructor leaves only the
 * companion function.
 */
package com.dranelia.method.ui.learn.post

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class PostFragmentDirections private constructor() {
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
