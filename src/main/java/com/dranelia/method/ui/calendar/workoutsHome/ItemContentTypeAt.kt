/*
 * Maps a list index to the content type of the item stored there.
 */
package com.dranelia.method.ui.calendar.workoutsHome

class ItemContentTypeAt(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
