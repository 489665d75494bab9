/*
 * Binds one workout item to a callback as a no-argument function, and invoking it passes that item
 * along.
 */
package com.dranelia.method.ui.workoutLibrary.components

import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData

class AddWorkoutAction(
    private val onWorkoutAdded: (WorkoutLibraryItemData) -> Unit,
    private val item: WorkoutLibraryItemData,
): () -> Unit {

    override fun invoke() {
        onWorkoutAdded(item)
    }
}
