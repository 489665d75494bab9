/*
 * Sets the "table_programs" cache flag back to valid, returning the repository's result.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal suspend fun CreateEditCustomProgramViewModel.restoreProgramsCache(): Boolean {
    return generalRepository.setCacheValid("table_programs", true)
}
