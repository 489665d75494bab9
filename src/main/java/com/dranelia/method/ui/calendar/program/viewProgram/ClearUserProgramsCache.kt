/*
 * Invalidates the user-programs cache table by setting its validity flag to false in the
 * repository.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

internal class ClearUserProgramsCache(private val model: ViewProgramViewModel) {
    suspend fun invoke(code: Int) =
        model.generalRepository.setCacheValid("table_user_programs", false)
}
