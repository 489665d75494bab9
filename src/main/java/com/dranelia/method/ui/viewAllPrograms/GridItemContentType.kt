/*
 * Turns a per-item content-type function into a per-index one via items[index].
 */
package com.dranelia.method.ui.viewAllPrograms

private class GridItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
