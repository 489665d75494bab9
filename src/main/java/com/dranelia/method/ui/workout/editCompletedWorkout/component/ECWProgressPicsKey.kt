/*
 * Gives a lazy list the key for an index by passing that index and its item to the supplied key
 * function.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUiData

class ECWProgressPicsKey(
    private val key: (Int, CompletedWorkoutProgressUiData) -> Any,
    private val items: List<CompletedWorkoutProgressUiData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
