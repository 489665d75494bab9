/*
 * Gives the workout notes screen a route to the FAQs screen by forwarding to the activity-wide
 * global action. The defaults are an empty title, a non-centered title, a hidden back button and
 * coach id 0.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class WorkoutNotesFragmentDirections private constructor() {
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
