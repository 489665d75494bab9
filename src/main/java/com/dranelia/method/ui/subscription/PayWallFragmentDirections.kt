/*
 * Lets the paywall screen trigger the global FAQs navigation action by forwarding all four
 * arguments unchanged to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.subscription

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor leaves the companion function as the only way in.
 */
class PayWallFragmentDirections private constructor() {
    companion object {
        /**
         * Any argument the caller omits takes the default declared here.
         */
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
        screenTitle,isScreenTitleCenter,isBackButtonVisible,coachId)
    }
}
