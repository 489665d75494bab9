/*
 * Scrolls a category page's grid to the header matching the letter chosen in the zoomed-out view.
 */
package com.dranelia.method.ui.programsByCategory

import androidx.compose.runtime.MutableState
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryItem
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryPageUiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.scrollToZoomedOutLetter(
    pageUiData: ProgramByCategoryPageUiData,
    zoomedOutLetter: MutableState<String?>,
) {
    // Skips the search and scroll once the scope is cancelled.
    if (!isActive) return
    val index = pageUiData.programItems.indexOfFirst { item ->
        item is ProgramByCategoryItem.GroupLetter && item.letter == zoomedOutLetter.value
    }
    // Drops the -1 from a missing letter and out-of-range indices, e.g. index 5 when
    // totalItemsCount is 3.
    if (index in 0..<pageUiData.gridScrollState.layoutInfo.totalItemsCount)
        pageUiData.gridScrollState.animateScrollToItem(index)
}
