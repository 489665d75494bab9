/*
 * Bundles three separate lists (programs, minimal programs and program categories) into one value.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramCategoryEntity
import com.dranelia.method.data.entities.ProgramEntity

/**
 * As a data class, two instances are equal when all three lists hold equal elements in the same
 * order.
 */
data class AllProgramsDomainData(
    val programs: List<ProgramEntity>,
    val minimalPrograms: List<MinimalProgramEntity>,
    val categories: List<ProgramCategoryEntity>
)
