/*
 * Provides the calendar screen's entry point to the global FAQs navigation action. The private
 * constructor leaves the companion function as the only way in, and it passes every argument
 * unchanged to ActivityNavigationDirections.
 */
package com.dranelia.method.ui.calendar.calendar

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class CalendarFragmentDirections private constructor() {
    companion object {
        /**
         * A caller that leaves out arguments gets an empty title, both flags false and a coachId
         * of 0.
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
