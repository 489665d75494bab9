/*
 * Binds one workout to an add-workout callback, giving a no-argument function object that a row
 * can call on tap.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramWorkoutUiData

class AddWorkoutClick(
    private val onAddWorkout: (OverviewProgramWorkoutUiData) -> Unit,
    private val data: OverviewProgramWorkoutUiData
) : () -> Unit {
    override fun invoke() = onAddWorkout(data)
}
