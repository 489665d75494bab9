/*
 * Gives the bottom sheet fragment its own entry point for the global FAQs navigation action by
 * passing every argument unchanged to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor leaves only the companion function for callers to use.
 */
class ProgramDetailsBottomSheetFragmentDirections private constructor() {
    companion object {
        /**
         * Defaults let callers pass only the arguments they need.
         */
        fun actionGlobalFAQsFragment(
            screenTitle: String = "",
            isScreenTitleCenter: Boolean = false,
            isBackButtonVisible: Boolean = false,
            coachId: Int = 0
        ): NavDirections =
            ActivityNavigationDirections.actionGlobalFAQsFragment(
                screenTitle = screenTitle,
                isScreenTitleCenter = isScreenTitleCenter,
                isBackButtonVisible = isBackButtonVisible,
                coachId = coachId
            )
    }
}
