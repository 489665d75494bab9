package com.dranelia.method.ui.workout.editCompletedWorkout.component

import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUiData

/**
 * Any index outside items throws IndexOutOfBoundsException, the same as the key lookup.
 */
class ECWProgressPicsContentType(
    private val items: List<CompletedWorkoutProgressUiData>,
) : (Int) -> Any? {
    // Items share no content type; the item is still read, as the list does.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
