/*
 * Marks the "table_current_program" cache invalid through the view model's repository and returns
 * the repository's Boolean result.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

class EditOwnProgramSetCurrentProgramCacheInvalid(
    private val model: CreateOwnProgramStepTwoViewModel
) {
    suspend operator fun invoke(attempt: Int): Boolean {
        return model.generalRepository.setCacheValid("table_current_program", false)
    }
}
