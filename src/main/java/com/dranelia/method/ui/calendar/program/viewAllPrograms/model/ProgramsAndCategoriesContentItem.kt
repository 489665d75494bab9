/*
 * Models the rows of a list mixing programs and categories, split by headers and first-letter
 * group markers; because the class is sealed, a when over the row kinds can be exhaustive.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

import com.dranelia.method.domain.usecase.payment.ProgramTag

sealed class ProgramsAndCategoriesContentItem {

    /**
     * Each row kind carries a name that can be read without checking its kind.
     */
    abstract val name: String

    data class Header(
        override val name: String
    ) : ProgramsAndCategoriesContentItem()

    data class Program(
        val id: String,
        override val name: String,
        val thumbnailUrl: String = "",
        val description: String = "",
        val programTag: ProgramTag = ProgramTag.NORMAL
    ) : ProgramsAndCategoriesContentItem()

    data class Category(
        val id: String,
        override val name: String,
        val thumbnailUrl: String,
        val description: String,
    ) : ProgramsAndCategoriesContentItem()

    /**
     * firstIndex stays false unless the caller sets it.
     */
    data class GroupFirstLetter(
        override val name: String,
        val firstIndex: Boolean = false
    ) : ProgramsAndCategoriesContentItem()
}
