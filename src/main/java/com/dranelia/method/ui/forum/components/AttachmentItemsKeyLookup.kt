/*
 * Turns a list index into the key computed from the item at that index.
 */
package com.dranelia.method.ui.forum.components

private class AttachmentItemsKeyLookup(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
