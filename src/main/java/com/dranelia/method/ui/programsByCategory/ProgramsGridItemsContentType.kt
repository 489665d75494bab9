package com.dranelia.method.ui.programsByCategory

/* Maps a grid index to the content type of the item at that index */
class ProgramsGridItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items; an out-of-range index throws rather than returning null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
