/*
 * Exposes the app-wide FAQ and create-exercise navigation actions from this screen by forwarding
 * to ActivityNavigationDirections; the private constructor leaves the companion functions as the
 * only entry points.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import androidx.navigation.NavDirections

import com.dranelia.method.ActivityNavigationDirections

class ViewProgramFragmentDirections private constructor() {
    companion object {
        /**
         * Both functions pass their arguments through unchanged, defaulting to coach id 0 and null
         * strings.
         */
        fun actionGlobalFAQFragment(
            coachId: Int = 0,
        ): NavDirections = ActivityNavigationDirections.actionGlobalFAQFragment(coachId)

        fun actionGlobalCreateExerciseFragment(
            exerciseJson: String? = null,
            actionType: String? = null,
        ): NavDirections =
            ActivityNavigationDirections.actionGlobalCreateExerciseFragment(exerciseJson,
                actionType)
    }


}
