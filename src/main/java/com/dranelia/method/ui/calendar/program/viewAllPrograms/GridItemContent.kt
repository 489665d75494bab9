/*
 * Renders one lazy grid cell. The item list, fragment and view model arrive packed in a triple.
 * The element at the given index is cast to a content item and drawn by the fragment's matching
 * composable: a list header, a first-letter group header, a program or a category. Clicks on
 * programs and categories go to the view model.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesContentItem

@JvmInline
internal value class GridItemContent(
    private val p: Triple<
            List<Any?>,
            ViewAllProgramsFragment,
            ViewAllProgramsViewModel,
            >
) {
    /**
     * The grid scope is not read. The index must be valid for the list, and the cast throws if
     * that element is not a ProgramsAndCategoriesContentItem.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        val items: List<Any?> = p.first
        val fragment: ViewAllProgramsFragment = p.second
        val viewModel: ViewAllProgramsViewModel = p.third

        @Suppress("USELESS_CAST", "UNCHECKED_CAST")
        val item = items[i] as ProgramsAndCategoriesContentItem
        when (item) {
            is ProgramsAndCategoriesContentItem.Header -> {
                fragment.ListHeader(
                    modifier = Modifier.padding(
                        start = 4.dp,
                        end = 4.dp,
                        top = 16.dp,
                        bottom = 12.dp
                    ),
                    text = item.name
                )
            }
            is ProgramsAndCategoriesContentItem.GroupFirstLetter -> {
                // The letter header fills the width. It drops its top padding to 0.dp when
                // firstIndex is set and keeps 8.dp otherwise, so the first group sits flush while
                // later groups get a gap.
                fragment.FirstLetterGroupHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 4.dp,
                            end = 4.dp,
                            top = if (item.firstIndex) 0.dp else 8.dp,
                            bottom = 8.dp
                        ),
                    text = item.name
                )
            }
            is ProgramsAndCategoriesContentItem.Program -> {
                // Keying remember on the view model and the item keeps the same click lambda
                // across recompositions until either changes, so ProgramItem receives a stable
                // callback.
                val onClick = remember(viewModel, item) {
                    {
                        viewModel.onListItemClicked(item)
                    }
                }
                fragment.ProgramItem(listItem = item, onClick = onClick)
            }
            is ProgramsAndCategoriesContentItem.Category -> {
                // Same stable-callback pattern as for programs, here passing the category to the
                // view model.
                val onClick = remember(viewModel, item) {
                    {
                        viewModel.onListItemClicked(item)
                    }
                }
                fragment.CategoryItem(listItem = item, onClick = onClick)
            }
        }
    }
}
