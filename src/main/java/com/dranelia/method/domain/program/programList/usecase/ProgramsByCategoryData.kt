/*
 * Pairs one program category with the minimal entries of the programs listed under it.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramCategoryEntity

data class ProgramsByCategoryData(
    val category: ProgramCategoryEntity,
    val programs: List<MinimalProgramEntity>
)
