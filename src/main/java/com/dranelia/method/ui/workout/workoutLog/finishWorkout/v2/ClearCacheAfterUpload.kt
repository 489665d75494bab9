/*
 * Hands cache clearing after an upload to the given view model's clearCache.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

internal suspend fun clearCacheAfterUpload(model: FinishedWorkoutViewModel) {
    model.clearCache()
}
