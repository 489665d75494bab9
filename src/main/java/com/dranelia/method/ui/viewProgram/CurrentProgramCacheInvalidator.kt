/*
 * Flags the cached current-program table as invalid through the view model's general repository.
 */
package com.dranelia.method.ui.viewProgram

class CurrentProgramCacheInvalidator(
    private val model: ViewProgramViewModel
) {
    suspend operator fun invoke(userId: Int) =
        model.generalRepository.setCacheValid("table_current_program", false)
}
