package com.dranelia.method.domain.repository.program

import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramCategory
import com.dranelia.method.domain.model.program.ProgramSummary

/**
 * Combined domain payload:
 *  - [programs]           : full program details.
 *  - [minimalPrograms]    : lightweight program summaries.
 *  - [categories]         : program categories.
 */
data class AllProgramsDomainData(
    val programs: List<Program>,
    val minimalPrograms: List<ProgramSummary>,
    val categories: List<ProgramCategory>,
)
