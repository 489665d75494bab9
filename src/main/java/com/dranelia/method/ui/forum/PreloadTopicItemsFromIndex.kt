/*
 * Preloads topic data only when fromIndex lies inside uiItems: for 5 items, 0 to 4 proceed, while
 * -1 or 5 do nothing.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.ForumTabItemData
import kotlinx.collections.immutable.ImmutableList

internal fun BaseTopicsViewModel.preloadTopicItemsFromIndex(
    fromIndex: Int, uiItems: ImmutableList<ForumTabItemData>
) {
    if (fromIndex >= 0 && fromIndex < uiItems.size) {
        lazyPreloadData.get().preloadDataOfTopicItemsFrom(
            fromIndex = fromIndex, uiItems = uiItems
        )
    }
}
