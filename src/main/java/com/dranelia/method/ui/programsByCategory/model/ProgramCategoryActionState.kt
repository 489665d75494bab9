/*
 * Records one-off requests from the category screen: a back press, or a move to a program's
 * description carrying its id and tags.
 */
package com.dranelia.method.ui.programsByCategory.model

import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ProgramCategoryActionState(
    val backClicked: Boolean = false,
    val moveToProgramDescription: Boolean = false,
    val programIdArgument: String = "",
    val programTags: ImmutableList<ProgramTag> = persistentListOf()
)
