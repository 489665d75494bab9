/*
 * Converts a newly added WorkoutEntity into a GeneralWorkout and opens the add-workout dialog for
 * it through the view model's dialog state.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import kotlinx.coroutines.flow.update

internal class OnAddNewWorkoutAction(
    private val addedWorkout: WorkoutEntity,
    private val viewModel: CreateOwnProgramStepTwoViewModel
) {

    suspend operator fun invoke() {
        // A null isOwnWorkout becomes false, and null entries are dropped from weekIndexes.
        val workout = GeneralWorkout(
            workoutId = addedWorkout.workoutId,
            workoutName = addedWorkout.workoutName,
            workoutDescription = addedWorkout.workoutDescription,
            titleDescription = addedWorkout.titleDescription,
            isOwnWorkout = addedWorkout.isOwnWorkout == true,
            cover = addedWorkout.cover,
            tags = addedWorkout.tags?.toMutableList(),
            weekIndexes = addedWorkout.weekIndexes?.filterNotNull()
        )

        // With one week or fewer, the workout is appended to the list directly and pinned to week
        // index 0. The dialog state below is still set, using the unpinned workout.
        if (viewModel.weeksTotal <= 1) {
            viewModel.workoutList.add(
                workout.copy(weekIndexes = listOf(0))
            )
        }

        viewModel._dialogState.update { CreateEditProgramDialogState.AddNewWorkout(workout) }
    }
}
