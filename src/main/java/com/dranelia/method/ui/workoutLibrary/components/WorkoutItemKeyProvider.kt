/*
 * Adapts an item-based key lambda to an index-based one via items[index].
 */
package com.dranelia.method.ui.workoutLibrary.components

class WorkoutItemKeyProvider (
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
