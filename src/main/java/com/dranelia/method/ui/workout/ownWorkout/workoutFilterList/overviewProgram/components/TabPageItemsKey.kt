/*
 * Maps a list index to the key computed from the item at that index.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

class TabPageItemsKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
