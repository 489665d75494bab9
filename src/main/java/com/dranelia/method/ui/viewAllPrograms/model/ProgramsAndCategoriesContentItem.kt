/*
 * Models the rows of a mixed program-and-category list as one sealed type, so a when over it can
 * cover all four row kinds without an else branch.
 */
package com.dranelia.method.ui.viewAllPrograms.model

import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class ProgramsAndCategoriesContentItem {
    /**
     * Every row kind carries a name, so code can read a row's label without checking its subtype.
     */
    abstract val name: String

    data class Header(override val name: String) : ProgramsAndCategoriesContentItem()

    data class Category(
        val id: String,
        override val name: String,
        val thumbnailUrl: String,
        val description: String,
        val isMyProgramItem: Boolean = false
    ) : ProgramsAndCategoriesContentItem()

    /**
     * firstIndex defaults to false, so only rows built with it set are marked.
     */
    data class GroupFirstLetter(override val name: String, val firstIndex: Boolean = false) :
        ProgramsAndCategoriesContentItem()

    /**
     * Only id and name are required; thumbnail and description default to empty strings and tags
     * to an empty persistent list.
     */
    data class Program(
        val id: String,
        override val name: String,
        val thumbnailUrl: String = "",
        val description: String = "",
        val programTags: ImmutableList<ProgramTag> = persistentListOf()
    ) : ProgramsAndCategoriesContentItem()
}
