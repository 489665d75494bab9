/*
 * Turns a list index into a key by fetching that item and passing the index and item to itemKey.
 */
package com.dranelia.method.ui.workoutsHome.components

import com.dranelia.method.network.impl.httpLog.curl.CurlLogData

class IndexedItemKey(
    private val itemKey: (Int, CurlLogData) -> Any,
    private val dataList: List<CurlLogData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = dataList[index]
        return itemKey(index, item)
    }
}
