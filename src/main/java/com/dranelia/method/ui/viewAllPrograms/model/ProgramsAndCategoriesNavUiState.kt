/*
 * Bundles navigation requests for the programs and categories screen: Boolean flags pick a
 * destination, and the nearby fields carry its arguments.
 */
package com.dranelia.method.ui.viewAllPrograms.model

import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * With every default false or empty, a new instance asks for no move.
 */
data class ProgramsAndCategoriesNavUiState (
    val moveToProgramDescription: Boolean = false,
    val programIdArgument : String = "",
    val programTags: ImmutableList<ProgramTag> = persistentListOf(),
    val moveToProgramCategory: Boolean = false,
    val categoryIdArgument : String = "",
    val categoryNameArgument : String = "",
    val isLoadFreeAndPurchasedPrograms: Boolean = false,
    val moveToAddProgram: Boolean = false,
    val closeScreen : Boolean = false
)
