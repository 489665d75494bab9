package com.dranelia.method.domain.repository.program

import com.dranelia.method.domain.model.program.ProgramCategory
import com.dranelia.method.domain.model.program.ProgramSummary

/**
 * Combined domain payload for program listings:
 *  - [minimalPrograms] : lightweight program summaries.
 *  - [categories]      : program categories.
 */
data class ProgramListDomainData(
    val minimalPrograms: List<ProgramSummary>,
    val categories: List<ProgramCategory>,
)
