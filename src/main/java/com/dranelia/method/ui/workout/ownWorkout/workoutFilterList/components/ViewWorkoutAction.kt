/*
 * Binds one library item to a view callback, so the resulting no-argument function passes that
 * item on each call.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryItemData

private class ViewWorkoutAction(
    private val onViewWorkout: (WorkoutLibraryItemData) -> Unit,
    private val item: WorkoutLibraryItemData,
) : () -> Unit {

    override fun invoke() = onViewWorkout(item)
}
