/*
 * Signals whether to open a program overview and, if so, which program id and tags go with it.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class WorkoutsNavigateOverviewProgram(
    val navigate: Boolean = false,
    val programId: String = "",
    val programTags: ImmutableList<ProgramTag> = persistentListOf(),
)
