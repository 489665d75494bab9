/*
 * Marks the table_programs cache invalid through generalRepository and returns the repository's
 * Boolean result.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

internal suspend fun CreateOwnProgramStepTwoViewModel.invalidateTableProgramsCache(attempt: Int): Boolean {
  return generalRepository.setCacheValid(
    tableName = "table_programs",
    isValid = false
  )
}
