package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

// Retry block used when the program update fails: the cached user programs stay valid.
internal suspend fun FinishedWorkoutViewModel.markProgramCacheValid(attempt: Int) =
    generalRepository.setCacheValid("table_user_programs", true)
