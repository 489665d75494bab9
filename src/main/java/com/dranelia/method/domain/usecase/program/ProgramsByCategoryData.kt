package com.dranelia.method.domain.usecase.program

import com.dranelia.method.domain.model.program.ProgramCategory
import com.dranelia.method.domain.model.program.ProgramSummary

/**
 * Holds a [category] together with the [programs] that belong to it.
 */
data class ProgramsByCategoryData(
    val category: ProgramCategory,
    val programs: List<ProgramSummary>
)
