/*
 * Marks the "table_user_programs" cache entry invalid through the general repository and returns
 * its result.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

suspend fun invalidateUserProgramsCache(
    viewModel: ViewProgramViewModel
): Boolean {
    return viewModel.generalRepository.setCacheValid("table_user_programs", false)
}
