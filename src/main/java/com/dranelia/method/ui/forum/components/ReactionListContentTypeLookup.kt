/*
 * Maps a list index to a content type by applying the given function to the item at that index.
 */
package com.dranelia.method.ui.forum.components

class ReactionListContentTypeLookup(
   private val contentType: (Any?) -> Any?,
   private val items: List<Any?>
): (Int) -> Any? {

    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
