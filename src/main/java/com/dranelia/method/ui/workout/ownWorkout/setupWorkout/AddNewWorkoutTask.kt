/*
 * Converts a newly added WorkoutEntity into a GeneralWorkout and hands it to the program editor's
 * view model, then sets the dialog state to AddNewWorkout with that workout.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import kotlinx.coroutines.flow.update

class AddNewWorkoutTask(
    private val addedWorkout: WorkoutEntity,
    private val viewModel: CreateEditCustomProgramViewModel
) {
    operator fun invoke() {
        val workout = GeneralWorkout(
            workoutId = addedWorkout.workoutId,
            workoutName = addedWorkout.workoutName,
            workoutDescription = addedWorkout.workoutDescription,
            titleDescription = addedWorkout.titleDescription,
            isOwnWorkout = addedWorkout.isOwnWorkout ?: false,
            cover = addedWorkout.cover,
            tags = addedWorkout.tags,
            weekIndexes = addedWorkout.weekIndexes
        )
        // When weeksTotal is 0 or 1, the workout is appended to the list at once, pinned to week
        // index 0. The dialog below still gets the entity's own weekIndexes.
        if (viewModel.weeksTotal <= 1) viewModel.workoutList.add(workout.copy(weekIndexes = listOf(0)))
        viewModel._dialogState.update {
            CreateEditProgramDialogState.AddNewWorkout(workout)
        }
    }
}
