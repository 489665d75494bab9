/*
 * Adapts a span function that takes a grid span scope and an item into one that takes the scope
 * and an index. It passes the scope unchanged and looks up the list element at that index.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@JvmInline
internal value class ItemsSpanIndex(
    private val v: Pair<(LazyGridItemSpanScope, Any?) -> GridItemSpan, List<Any?>>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    @Suppress("USELESS_CAST")
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        (v.first as (LazyGridItemSpanScope, Any?) -> GridItemSpan)(scope, v.second[index])
}
