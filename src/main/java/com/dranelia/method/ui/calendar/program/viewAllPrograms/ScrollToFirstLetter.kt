/*
 * Animates a grid to the first letter-group header whose name starts with the same character as
 * the alphabet string; if no header matches, nothing scrolls.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesContentItem

import kotlinx.collections.immutable.ImmutableList

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun scrollToFirstLetter(
                                        listItems: ImmutableList<ProgramsAndCategoriesContentItem>,
                                        alphabet: String,
                                        listStateProvider: () -> LazyGridState
                                    ) {
                                        // indexOfFirst yields the earliest match or -1, which
                                        // takeIf discards. For example, alphabet "B" with "A" at 3
                                        // and "B" at 9 scrolls to 9. first() throws on an empty
                                        // alphabet or an empty header name.
                                        listItems.indexOfFirst { listItem ->
                                            listItem is ProgramsAndCategoriesContentItem.GroupFirstLetter
                                                && listItem.name.first() == alphabet.first()
                                        }.takeIf { it > -1 }?.let { index ->
                                            listStateProvider().animateScrollToItem(index)
                                        }
                                    }
