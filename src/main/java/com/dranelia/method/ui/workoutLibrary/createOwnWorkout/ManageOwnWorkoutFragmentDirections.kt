/*
 * Offers this screen a navigation action to the FAQ screen by forwarding its arguments to the
 * activity-wide global action. By default the title is empty and not centered, the back button is
 * hidden and the coach id is 0.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class ManageOwnWorkoutFragmentDirections private constructor() {
    companion object {
        public fun actionGlobalFAQsFragment(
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
