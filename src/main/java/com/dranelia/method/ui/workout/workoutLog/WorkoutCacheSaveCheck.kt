/*
 * Confirms a restore-cache write by reading the cache back and comparing its JSON with cacheJson;
 * returns true only on an exact match in time.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.model.WorkoutToRestore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull

// Writes the cache, then polls it until it matches cacheJson or 300 ms have passed.
internal suspend fun LogWorkoutViewModel.workoutCacheSaveCheck(
    restoreWorkout: WorkoutToRestore,
    cacheJson: String,
): Boolean {
    val startTime = System.currentTimeMillis()

    workoutCacheRepository.updateWorkoutCache(restoreWorkout)

    // A write that alone took 300 ms or more fails without reading back.
    if (System.currentTimeMillis() - startTime >= 300) {
        return false
    }

    var cachedState = workoutCacheRepository.workoutCacheFlow().firstOrNull()

    while (true) {
        val newCacheJson = gson.toJsonOrNull(cachedState)

        if (newCacheJson == cacheJson) {
            break
        }

        // Reads repeat every 16 ms, each taking the flow's first value afresh.
        delay(16)

        if (System.currentTimeMillis() - startTime >= 300) {
            return false
        }

        cachedState = workoutCacheRepository.workoutCacheFlow().firstOrNull()
    }

    return true
}
