/*
 * Marks the "table_programs" cache invalid through the repository, returning setCacheValid's
 * result.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal suspend fun CreateEditCustomProgramViewModel.invalidateProgramsCache(): Boolean {
    return generalRepository.setCacheValid("table_programs", false)
}
