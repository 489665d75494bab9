package com.dranelia.method.ui.forum.components

/**
 * Provides the key for each item in the lazy list by passing the index and the item to [key].
 */
internal class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    /**
     * Throws for an index outside items. Compose requires key to give unique keys.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
