/*
 * Exposes one navigation factory that forwards its four arguments, with the same defaults,
 * unchanged to ActivityNavigationDirections.actionGlobalFAQsFragment and returns the resulting
 * NavDirections.
 */
package com.valterel.nutrition_planner.createFood

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class AddFoodContainerFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections {
            return ActivityNavigationDirections.actionGlobalFAQsFragment(
                screenTitle,
                isScreenTitleCenter,
                isBackButtonVisible,
                coachId
            )
        }
    }
}
