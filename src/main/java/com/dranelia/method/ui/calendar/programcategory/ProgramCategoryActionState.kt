/*
 * Immutable one-shot navigation requests for the program category screen, with the program id and
 * tag to pass along.
 */
package com.dranelia.method.ui.calendar.programcategory

import com.dranelia.method.domain.usecase.payment.ProgramTag

data class ProgramCategoryActionState(
    val backClicked : Boolean = false,
    val moveToProgramDescription : Boolean = false,
    val programIdArgument : String = "",
    val programTag: ProgramTag = ProgramTag.NORMAL
)
