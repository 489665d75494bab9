/*
 * Reads the first cached workout to restore, keeps it in cacheWorkoutData and returns true only
 * when that value is non-null.
 */
package com.dranelia.method

import com.dranelia.method.model.WorkoutToRestore

import kotlinx.coroutines.flow.firstOrNull

internal class MainViewModelCheckWorkoutCacheData(private val model: MainViewModel) {
    var cacheWorkoutData: WorkoutToRestore? = null
    suspend operator fun invoke(index: Int): Boolean {
        cacheWorkoutData = model.workoutCacheRepository.workoutCacheFlow().firstOrNull()
        return cacheWorkoutData != null
    }
}
