/*
 * Gives the quick start workout screen its navigation actions, each passing its arguments
 * unchanged to the same-named global action in ActivityNavigationDirections.
 */
package com.dranelia.method.ui.quickstartworkout

import androidx.navigation.NavDirections
import com.dranelia.method.ActivityNavigationDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class QuickStartWorkoutFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFAQFragment(coachId:Int= 0): NavDirections = ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

        fun actionGlobalCreateExerciseFragment(exerciseJson:String?=null,actionType:String?=null): NavDirections =ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson,actionType)
    }
}
