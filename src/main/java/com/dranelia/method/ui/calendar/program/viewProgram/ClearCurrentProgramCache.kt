/*
 * Marks the cached current-program table invalid through the view model's general repository.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

internal class ClearCurrentProgramCache(private val model: ViewProgramViewModel) {
    suspend fun invoke(code: Int) =
        model.generalRepository.setCacheValid("table_current_program", false)
}
