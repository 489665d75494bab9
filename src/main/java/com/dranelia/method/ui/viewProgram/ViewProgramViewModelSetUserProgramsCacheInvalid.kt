/*
 * Flags the user programs table cache as invalid in the general repository and returns its result.
 */
package com.dranelia.method.ui.viewProgram

suspend fun ViewProgramViewModel.setUserProgramsCacheInvalid(): Boolean {
    return generalRepository.setCacheValid("table_user_programs", false)
}
