package com.valterel.nutrition_planner.checkIn.edit

import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel

class IndexedItemContentType(
    private val items: List<PhotoItemUiModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index, although the item is unused.
        items[index]
        // Every item uses the default (null) content type.
        return null
    }
}
