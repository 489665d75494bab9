/*
 * Sends a tap on a featured program to the view model with both its program id and program tag.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsFeaturedProgram

class FeaturedProgramItemClick(private val workoutViewModel: WorkoutViewModel, private val program: WorkoutsFeaturedProgram): Function0<Unit> {
    override fun invoke() {
        workoutViewModel.onProgramItemClicked(program.programId, program.programTag)
    }
}
