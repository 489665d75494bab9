/*
 * Turns a list index into the key of the item at that index.
 */
package com.dranelia.method.ui.calendar.workoutsHome

class ProgramCategoryItemKeys(private val key: Function1<Any, Any>, private val items: List<Any>): Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
