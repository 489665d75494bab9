/*
 * Makes the same valid-flag call, the one handleCreateProgramError retries after a failed create.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal suspend fun CreateEditCustomProgramViewModel.revalidateProgramsCache(): Boolean {
    return generalRepository.setCacheValid("table_programs", true)
}
