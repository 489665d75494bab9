/*
 * Clears locally stored user programs through the view model's local repository and returns that
 * call's result.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

suspend fun clearUserProgramsOnStart(
    viewModel: ViewProgramViewModel
): Boolean {
    return viewModel.localProgramRepository.clearUserPrograms()
}
