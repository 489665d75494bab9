/*
 * Marks the table_user_programs cache as not valid and returns the repository's Boolean result.
 */
package com.dranelia.method.ui.viewProgram

internal suspend fun invalidateUserProgramsCacheRetry(
    attempt: Int, viewModel: ViewProgramViewModel
): Boolean {

    return viewModel.generalRepository.setCacheValid(
        tableName = "table_user_programs", isValid = false
    )
}
