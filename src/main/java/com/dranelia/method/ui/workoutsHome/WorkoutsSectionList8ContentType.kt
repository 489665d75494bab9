/*
 * Maps an index to a content type by applying contentType to items[index]; an out-of-range index
 * throws.
 */
package com.dranelia.method.ui.workoutsHome

class WorkoutsSectionList8ContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
