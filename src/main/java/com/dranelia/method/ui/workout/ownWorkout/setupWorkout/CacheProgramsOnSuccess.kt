/*
 * Marks the "table_programs" cache valid through the repository, returning setCacheValid's result.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal suspend fun CreateEditCustomProgramViewModel.cacheProgramsOnSuccess(): Boolean {
    return generalRepository.setCacheValid("table_programs", true)
}
