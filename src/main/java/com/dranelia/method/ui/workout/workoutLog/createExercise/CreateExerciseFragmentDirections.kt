/*
 * Exposes the app-wide FAQ navigation action to this screen by passing all four arguments
 * unchanged to ActivityNavigationDirections. Omitted arguments fall back to an empty title, two
 * false flags and coachId 0. The private constructor leaves the companion function as the only
 * entry point.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

class CreateExerciseFragmentDirections private constructor() {
    companion object {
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
