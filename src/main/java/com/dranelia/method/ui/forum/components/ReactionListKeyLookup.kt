/*
 * Maps a list index to a key by applying the given function to the item at that index.
 */
package com.dranelia.method.ui.forum.components

class ReactionListKeyLookup(
   private val key: (Any?) -> Any?,
   private val items: List<Any?>
): (Int) -> Any? {

    override fun invoke(p1: Int): Any? = key(items[p1])
}
