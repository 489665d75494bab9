/*
 * Suspending extension on FinishedWorkoutViewModel that only forwards to its clearCache call.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

suspend fun FinishedWorkoutViewModel.clearCacheForUpdate() {
    clearCache()
}
