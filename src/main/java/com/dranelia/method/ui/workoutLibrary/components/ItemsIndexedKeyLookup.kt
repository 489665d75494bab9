/*
 * Wraps a key function so callers pass only an index; the item is read from items.
 */
package com.dranelia.method.ui.workoutLibrary.components

class ItemsIndexedKeyLookup(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
