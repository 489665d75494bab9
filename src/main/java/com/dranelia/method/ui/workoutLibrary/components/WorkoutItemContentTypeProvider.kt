/*
 * Adapts an item-based content-type lambda to an index-based one by looking up items[index].
 */
package com.dranelia.method.ui.workoutLibrary.components

class WorkoutItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])

}
