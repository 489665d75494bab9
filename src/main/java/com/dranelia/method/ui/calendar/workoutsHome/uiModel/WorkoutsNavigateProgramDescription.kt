/*
 * Tells the UI whether to open a program's description, for which id and tag.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import com.dranelia.method.domain.usecase.payment.ProgramTag

data class WorkoutsNavigateProgramDescription(
    val navigate: Boolean = false,
    val programId: String = "",
    val type: ProgramTag = ProgramTag.NORMAL
)
