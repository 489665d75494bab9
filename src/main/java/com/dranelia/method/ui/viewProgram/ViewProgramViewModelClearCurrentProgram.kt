/*
 * Clears the cached current program through the program repository and returns its result.
 */
package com.dranelia.method.ui.viewProgram

suspend fun ViewProgramViewModel.clearCurrentProgramCache(): Boolean {
    return programRepository.clearCurrentProgram()
}
