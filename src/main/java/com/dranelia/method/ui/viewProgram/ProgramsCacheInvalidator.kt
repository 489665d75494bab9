/*
 * Flags the cached programs table as invalid through the view model's general repository.
 */
package com.dranelia.method.ui.viewProgram

class ProgramsCacheInvalidator(
    private val model: ViewProgramViewModel
) {
    suspend operator fun invoke(programId: Int) =
        model.generalRepository.setCacheValid("table_programs", false)
}
