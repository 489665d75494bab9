/*
 * Exposes the global FAQs navigation action for this screen by forwarding all four arguments, with
 * the same defaults, to ActivityNavigationDirections. The class itself cannot be instantiated.
 */
package com.dranelia.method.ui.notifications

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class NotificationsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0,
        ): NavDirections = ActivityNavigationDirections.actionGlobalFAQsFragment(
            screenTitle,
            isScreenTitleCenter,
            isBackButtonVisible,
            coachId,
        )
    }
}
