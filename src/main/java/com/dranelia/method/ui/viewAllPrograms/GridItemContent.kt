/*
 * Renders one cell of the all-programs lazy grid. It picks the fragment's composable for the item
 * at a given index by the item's subtype. Headers and first-letter group headers get fixed
 * padding. Programs and categories become pressable entries whose presses are passed to the view
 * model's onListItemClicked.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesContentItem

private class GridItemContent(
    private val items: List<ProgramsAndCategoriesContentItem>,
    private val fragment: ViewAllProgramsFragment,
    private val viewModel: ViewAllProgramsViewModel
){

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {

        // Throws IndexOutOfBoundsException when index is outside items, so the grid's item count
        // must match this list's size.
        val item = items[index]

        when (item) {
            is ProgramsAndCategoriesContentItem.Header -> {
                fragment.ListHeader(
                    modifier = Modifier.padding(
                        start = 4.dp,
                        end = 4.dp,
                        top = 16.dp,
                        bottom = 12.dp,
                    ),
                    headerText = item.name,
                )
            }
            is ProgramsAndCategoriesContentItem.GroupFirstLetter -> {
                fragment.FirstLetterGroupHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 4.dp,
                            end = 4.dp,
                            top = if (item.firstIndex) 0.dp else 8.dp,
                            bottom = 8.dp
                        ),
                    letter = item.name,
                )
            }
            is ProgramsAndCategoriesContentItem.Program -> {
                fragment.ProgramItem(
                    uiData = item,
                    onItemPressed = {
                        viewModel.onListItemClicked(
                            itemData = item
                        )
                    }
                )
            }
            is ProgramsAndCategoriesContentItem.Category -> {
                fragment.CategoryItem(
                    uiData = item,
                    onItemClicked = {
                        viewModel.onListItemClicked(
                            itemData = item
                        )
                    }
                )
            }
        }
    }

}
