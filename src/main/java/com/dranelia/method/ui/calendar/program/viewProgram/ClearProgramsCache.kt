/*
 * Flags the cached programs table as no longer valid through the repository.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

internal class ClearProgramsCache(private val model: ViewProgramViewModel) {
    suspend fun invoke(code: Int) =
        model.generalRepository.setCacheValid("table_programs", false)
}
