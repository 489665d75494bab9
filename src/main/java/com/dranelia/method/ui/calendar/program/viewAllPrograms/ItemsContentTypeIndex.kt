/*
 * Turns an item-based function into an index-based one by first fetching that list element.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

@JvmInline
internal value class ItemsContentTypeIndex(private val v: Pair<(Any?) -> Any?, List<Any?>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = v.first(v.second[index])
}
