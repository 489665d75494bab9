/*
 * Holds immutable UI state for a category programs screen: a title, tab labels, page data and the
 * selected page index.
 */
package com.dranelia.method.ui.programsByCategory.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Defaults give an empty starting state, with index 0 even when no pages exist yet.
 */
data class ProgramsByCategoryScreenState(
    val title: String = "",
    val selectedPageIndex: Int = 0,
    val tabs: ImmutableList<String> = persistentListOf(),
    val pages: ImmutableList<ProgramByCategoryPageUiData> = persistentListOf(),
)
