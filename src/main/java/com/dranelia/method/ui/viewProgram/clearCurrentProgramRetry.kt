/*
 * Clears the stored current program and returns the repository's Boolean result.
 */
package com.dranelia.method.ui.viewProgram

internal suspend fun clearCurrentProgramRetry(
    attempt: Int, viewModel: ViewProgramViewModel
): Boolean {

    return viewModel.programRepository.clearCurrentProgram()
}
