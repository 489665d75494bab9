/*
 * Holds the result of one full program fetch: the detailed program entities, their minimal forms
 * and the category entities, kept together as one value.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity

data class AllProgramsDomainData(
    val programs: List<ProgramEntity>,
    val minimalPrograms: List<MinimalProgramEntity>,
    val categories: List<ProgramCategoryEntity>
)
