package com.dranelia.method.ui.workoutsHome.components

import com.dranelia.method.network.impl.httpLog.curl.CurlLogData

class IndexedItemType(
    private val dataList: List<CurlLogData>,
) : (Int) -> Any? {
    // All items share the same (null) content type.
    override fun invoke(index: Int): Any? {
        // The result is unused, but the lookup still throws for an out-of-range index.
        dataList[index]
        return null
    }
}
