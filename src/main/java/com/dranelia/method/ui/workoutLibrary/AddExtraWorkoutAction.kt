/*
 * Binds one workout entity to the view model, so invoking this object adds that workout through
 * onAddExtraWorkout.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.data.local.entities.WorkoutEntity

internal class AddExtraWorkoutAction constructor(
    private val viewModel: WorkoutLibraryViewModelV2,
    private val workoutItem: WorkoutEntity
) {
    suspend operator fun invoke() {
        viewModel.onAddExtraWorkout(workoutItem)
    }
}
