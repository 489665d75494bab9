package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData

/**
 * Provides a content type for each item in the lazy list.
 *
 * Every item is treated as a topic item.
 */
internal class IndexedItemContentType(
    private val items: List<*>
) : (Int) -> Any {
    /**
     * A non-ForumTabItemData item throws ClassCastException. Every item shares one content type.
     */
    override fun invoke(index: Int): Any =
        when (items[index] as ForumTabItemData) {
            else -> "topic_item"
        }
}
