/*
 * Maps an index to a key by passing that index and the item stored there to the key function.
 */
package com.valterel.nutrition_planner.checkIn.edit

import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel

class IndexedItemKey(
    private val key: (Int, PhotoItemUiModel) -> Any,
    private val items: List<PhotoItemUiModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
