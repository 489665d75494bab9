/*
 * Clears the cached user programs through the program repository and returns its result.
 */
package com.dranelia.method.ui.viewProgram

suspend fun ViewProgramViewModel.clearUserProgramsCache(): Boolean {
    return programRepository.clearUserPrograms()
}
