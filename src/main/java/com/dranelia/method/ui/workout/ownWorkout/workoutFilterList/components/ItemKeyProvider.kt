/*
 * Turns a per-item key function into an index-based lookup over the list.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

class ItemKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(index: Int) = key(items[index])
}
