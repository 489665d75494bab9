/*
 * Ignores its argument and returns null for every item.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

@JvmInline
internal value class ItemsNullKey(val value: Int = 0) : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?) = null
}
