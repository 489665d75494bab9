/*
 * Marks the cached user-programs table invalid and returns the repository's Boolean result.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

private suspend fun ViewProgramViewModel.updateCacheAfterDeleteCustomProgramOnError4(attempt: Int): Boolean =
    generalRepository.setCacheValid("table_user_programs", false)
