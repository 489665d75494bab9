/*
 * Maps an index to an item key by applying key to items[index]; an out-of-range index throws.
 */
package com.dranelia.method.ui.workoutsHome

class WorkoutsSectionList15ItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
