/*
 * Animates the grid to the first letter-group header whose name starts with alphabet's first
 * character. With no match, indexOfFirst gives -1 and nothing scrolls.
 */
package com.dranelia.method.ui.viewAllPrograms

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesContentItem

import kotlinx.collections.immutable.ImmutableList

private suspend fun scrollToFirstLetter(
    listItems: ImmutableList<ProgramsAndCategoriesContentItem>,
    alphabet: String,
    listStateProvider: () -> LazyGridState
) {
    listItems.indexOfFirst {
        // first() throws if alphabet is empty or a compared group name is empty.
        it is ProgramsAndCategoriesContentItem.GroupFirstLetter &&
                it.name.first() == alphabet.first()
    }.let {
        if (it > -1)
            listStateProvider().animateScrollToItem(it)
    }
}
