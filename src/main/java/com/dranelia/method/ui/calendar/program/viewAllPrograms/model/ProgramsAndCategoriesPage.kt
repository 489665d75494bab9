/*
 * Maps each of the two pages to a fixed zero-based index.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

enum class ProgramsAndCategoriesPage(val index: Int) {
    ALL_PROGRAMS(0),
    CATEGORIES(1)
}
