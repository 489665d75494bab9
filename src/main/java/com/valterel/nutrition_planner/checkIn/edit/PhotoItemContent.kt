/*
 * Renders one photo cell by index: it looks up the item and draws it as a fixed-size
 * PhotoItemView, reporting taps by position and deletions by item.
 */
package com.valterel.nutrition_planner.checkIn.edit

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.utils.AppDimension

/**
 * Content of one cell of the indexed photo list.
 */
class PhotoItemContent(
    private val items: List<PhotoItemUiModel>,
    private val onPhotoClicked: (Int) -> Unit,
    private val onDeletePhoto: (PhotoItemUiModel) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if index lies outside items, so the list's item count must match this list.
        val item = items[index]
        PhotoItemView(
            modifier = Modifier
                .size(AppDimension.size100)
                .singleClick(onClick = { onPhotoClicked(index) }),
            photoItem = item,
            onDeletePhoto = onDeletePhoto
        )
    }
}
