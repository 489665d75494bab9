/*
 * Preloads topic item data from fromIndex onward through the lazy preload helper, ignoring an
 * index outside uiItems, so an empty list does nothing.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.ForumTabItemData
import kotlinx.collections.immutable.ImmutableList

fun ForumViewModel.preloadDataOfTopicListFromJob(
    fromIndex: Int,
    uiItems: ImmutableList<ForumTabItemData>
) {
    if (fromIndex >= 0 && fromIndex < uiItems.size) {
        lazyPreloadData.get().preloadDataOfTopicItemsFrom(
            fromIndex = fromIndex, uiItems = uiItems
        )
    }
}
