/*
 * Flags the cached user-programs table as invalid via the view model's general repository.
 */
package com.dranelia.method.ui.viewProgram

class UserProgramsCacheInvalidator(
    private val model: ViewProgramViewModel
) {
    suspend operator fun invoke(userId: Int) =
        model.generalRepository.setCacheValid("table_user_programs", false)
}
