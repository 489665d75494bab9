/*
 * Turns a list index into the content type of the item at that index; an index outside the list
 * throws.
 */
package com.dranelia.method.ui.calendar.workoutsHome

class ProgramCategoryItemContentTypes(private val contentType: Function1<Any, Any?>, private val items: List<Any>): Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
