/*
 * Turns a per-item key getter into a per-index one by reading list[index].
 */
package com.dranelia.method.ui.viewAllPrograms

private class GridItemKey(
    private val list: List<Any?>,
    private val keyGetter: (Any?) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyGetter(list[index])
}
