/*
 * Raises the stop flag first, so cacheWorkoutData writes nothing more, then clears the cache and
 * resets clock, workout data and active flag.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutUiModel
import kotlinx.coroutines.sync.withLock

internal suspend fun LogWorkoutViewModel.clearWorkoutCacheAndReset() {
    isStopUpdateProgressAndCache.set(true)
    workoutCacheRepository.clearWorkoutCache()
    workoutTimerData = resetWorkoutTimer()
    uiDataMutex.withLock {
        uiData = LogWorkoutUiModel()
    }

    isActivating = false
}
