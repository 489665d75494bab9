/*
 * Carries whether to open a program description, which program, and its tag.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import com.dranelia.method.domain.usecase.payment.ProgramTag

data class WorkoutsNavigateProgramDescription(
    val navigate: Boolean = false,
    val programId: String = "",
    val type: ProgramTag = ProgramTag.NORMAL,
)
