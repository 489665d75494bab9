/*
 * Renders recommended programs as a horizontally scrolling lazy row of carousel cards and reports
 * the tapped program back to the caller.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.components.CarouselItemView
import com.dranelia.method.ui.workoutsHome.uiModel.RecommendedProgramUiItem

@Composable
fun RecommendProgramsHorizontalList(
    modifier: Modifier = Modifier,
    recommendPrograms: List<RecommendedProgramUiItem>,
    onItemClicked: (RecommendedProgramUiItem) -> Unit,
) {
    // The 12dp horizontal content padding insets only the first and last cards, while scrolled
    // cards still pass through the padded area.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 12.dp)
    ) {
        // Keys use programId so card state follows its program when the list changes; duplicate
        // programIds would make Compose throw.
        items(
            items = recommendPrograms,
            key = { it.programId },
            contentType = { "recommend_program_item" },
        ) { item ->
            CarouselItemView(
                title = item.name,
                description = item.description,
                photoUrl = item.thumbnail,
                programTags = item.programTags,
            ) {
                // The trailing lambda is the card's click handler, and it passes back the whole
                // item rather than just its id.
                onItemClicked(item)
            }
        }
    }
}
