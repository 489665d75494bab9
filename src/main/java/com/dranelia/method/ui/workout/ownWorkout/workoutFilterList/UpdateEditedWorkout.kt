/*
 * Saves an edited workout through the local repository and returns the repository's Boolean result
 * unchanged.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import com.dranelia.method.data.entities.WorkoutEntity

suspend fun WorkoutLibraryViewModelV2.updateEditedWorkout(
    editedWorkout: WorkoutEntity
): Boolean {
    return localWorkoutRepository.updateWorkout(editedWorkout)
}
