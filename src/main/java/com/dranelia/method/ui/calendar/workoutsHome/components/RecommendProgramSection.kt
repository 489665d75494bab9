/*
 * Shows recommended programs as a horizontally scrolling row of cards, each drawn by
 * CarouselItemView from the item's name, description, thumbnail and tag. A tap on a card passes
 * that item to onItemClicked.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.RecommendedProgramUiItem
import com.dranelia.method.ui.components.CarouselItemView

/**
 * isDarkMode follows the system theme unless the caller supplies it, and every card gets the same
 * value.
 */
@Composable
fun RecommendProgramsHorizontalList(
    modifier: Modifier = Modifier,
    recommendPrograms: List<RecommendedProgramUiItem>,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onItemClicked: (RecommendedProgramUiItem)->Unit
) {
    // The 12dp padding sits inside the scrolling area, so the first and last cards are inset while
    // content still scrolls to the edges.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 12.dp)
    ) {
        // Items are keyed by programId so item state follows a program when the list reorders. A
        // duplicate programId makes LazyRow throw. The single content type lets any card's
        // composition be reused for another.
        items(
            items = recommendPrograms,
            key = { data->
                data.programId
            },
            contentType = {
                "recommend_program_item"
            }
        ){it->
            CarouselItemView(
                title = it.name,
                description = it.description,
                imageUrl = it.thumbnail,
                tag = it.programTag,
                isDarkMode = isDarkMode,
                onClick = {
                    onItemClicked(it)
                }
            )
        }
    }
}
