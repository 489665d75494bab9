/*
 * Holds minimal program entities and program categories together as one immutable value.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity

data class ViewAllProgramsUseCaseData(
    val minimalPrograms: List<MinimalProgramEntity>,
    val categories: List<ProgramCategoryEntity>
)
