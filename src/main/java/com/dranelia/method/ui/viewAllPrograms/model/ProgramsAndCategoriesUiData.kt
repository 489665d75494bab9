/*
 * Holds the content to show: program items and category items in separate lists, plus a list of
 * alphabet strings, all three empty by default.
 */
package com.dranelia.method.ui.viewAllPrograms.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ProgramsAndCategoriesUiData(
    val programs: ImmutableList<ProgramsAndCategoriesContentItem> = persistentListOf(),
    val categories: ImmutableList<ProgramsAndCategoriesContentItem> = persistentListOf(),
    val alphabets: ImmutableList<String> = persistentListOf()
)
