package com.dranelia.method.ui.calendar.program.viewProgram

/**
 * **Internal**
 * Clears the cached current program.
 */
internal suspend fun updateCacheAfterDeleteCustomProgramOnErrorClearCurrentProgram(
    viewModel: ViewProgramViewModel
): Boolean {
    // One attempt only; the success path wraps this clear in withRetry(10).
    return viewModel.localProgramRepository.clearCurrentProgram()
}
