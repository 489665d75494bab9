/*
 * Maps a list index to the key computed for the item stored there.
 */
package com.dranelia.method.ui.calendar.workoutsHome

class ItemKeyAt(
    val key: (Any?) -> Any?,
    val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
