/*
 * Returns the function's result for the element at the index; out-of-range indices throw.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

@JvmInline
internal value class ItemsKeyIndex(private val v: Pair<(Any?) -> Any?, List<Any?>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = v.first(v.second[index])
}
