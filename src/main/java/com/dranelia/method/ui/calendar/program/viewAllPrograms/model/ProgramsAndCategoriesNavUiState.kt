/*
 * Holds navigation requests as flags plus their arguments: each Boolean marks a pending move or
 * close, and the id strings and ProgramTag carry arguments, defaulting to empty or NORMAL.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.model

import com.dranelia.method.domain.usecase.payment.ProgramTag

data class ProgramsAndCategoriesNavUiState(
    val moveToProgramDescription: Boolean = false,
    val programIdArgument: String = "",
    val programTag: ProgramTag = ProgramTag.NORMAL,
    val moveToProgramCategory: Boolean = false,
    val categoryIdArgument: String = "",
    val moveToAddProgram: Boolean = false,
    val closeScreen: Boolean = false
)
