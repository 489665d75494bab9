/*
 * Clears the locally cached user-programs list and hands the repository's Boolean result back to
 * the caller.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

/**
 * **Internal**
 * Clears cached user-programs list.
 */
internal suspend fun updateCacheAfterDeleteCustomProgramOnErrorClearUserPrograms(
    viewModel: ViewProgramViewModel
): Boolean {
    return viewModel.localProgramRepository.clearUserPrograms()
}
