/*
 * Pairs one program with its list of categories so program details can be passed around as a
 * single value.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.data.entities.ProgramCategoryEntity
import com.dranelia.method.data.entities.ProgramEntity

data class GetProgramDetailsData(
    val programEntity: ProgramEntity,
    val categoryEntities: List<ProgramCategoryEntity>
)
