/*
 * Turns a per-item content-type function into an index-based lookup over the list.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

class ItemContentTypeProvider(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(index: Int) = contentType(items[index])
}
