/*
 * Maps the two pages, all programs and categories, to positions 0 and 1.
 */
package com.dranelia.method.ui.viewAllPrograms.model

enum class ProgramsAndCategoriesPage(val index: Int) {
    ALL_PROGRAMS(0),
    CATEGORIES(1)
}
