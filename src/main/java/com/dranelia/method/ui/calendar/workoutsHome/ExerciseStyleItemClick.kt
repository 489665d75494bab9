/*
 * Sends a tap on an exercise style tag to the view model, passing only that tag's id.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData

class ExerciseStyleItemClick(private val workoutViewModel: WorkoutViewModel, private val exerciseStyleItem: WorkoutTagUiData): Function0<Unit> {
    override fun invoke() {
        workoutViewModel.onExerciseStyleItemClicked(exerciseStyleItem.id)
    }
}
