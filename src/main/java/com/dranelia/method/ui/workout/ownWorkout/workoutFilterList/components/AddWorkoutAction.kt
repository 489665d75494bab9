/*
 * Binds one library item to an add callback, so the resulting no-argument function passes that
 * item on each call.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryItemData

private class AddWorkoutAction(
    private val onWorkoutAdded: (WorkoutLibraryItemData) -> Unit,
    private val item: WorkoutLibraryItemData,
) : () -> Unit {

    override fun invoke() = onWorkoutAdded(item)
}
