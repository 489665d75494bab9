/*
 * Gives this screen the activity-wide FAQs navigation action and passes every argument on
 * unchanged to ActivityNavigationDirections. Because the constructor is private, the class is used
 * only through its companion, and callers can rely on the defaults for any argument they leave
 * out.
 */
package com.dranelia.method.ui.workout.viewWorkout

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class EditWorkoutFragmentDirections private constructor() {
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
            coachId
        )
    }
}
