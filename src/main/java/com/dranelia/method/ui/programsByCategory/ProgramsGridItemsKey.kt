package com.dranelia.method.ui.programsByCategory

/* Maps a grid index to the key of the item at that index */
class ProgramsGridItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items, otherwise the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
