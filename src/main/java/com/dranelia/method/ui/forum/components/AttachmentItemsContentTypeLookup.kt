/*
 * Turns a list index into the content type of the item at that index.
 */
package com.dranelia.method.ui.forum.components

private class AttachmentItemsContentTypeLookup(
    private val contentType: (key: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
