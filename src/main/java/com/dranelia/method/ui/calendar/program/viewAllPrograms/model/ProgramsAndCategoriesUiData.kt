/*
 * Holds immutable lists of program items, category items and alphabet strings; each defaults to an
 * empty persistent list, so a new instance holds nothing.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ProgramsAndCategoriesUiData(
    val programs: ImmutableList<ProgramsAndCategoriesContentItem> = persistentListOf(),
    val categories: ImmutableList<ProgramsAndCategoriesContentItem> = persistentListOf(),
    val alphabets: ImmutableList<String> = persistentListOf()
)
