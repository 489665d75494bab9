/*
 * Reads the first in-progress workout log from the cache repository, stores it in
 * performWorkoutLog and reports whether one was found.
 */
package com.dranelia.method

import com.dranelia.method.model.PerformingWorkoutLogData

import kotlinx.coroutines.flow.firstOrNull

internal class MainViewModelCheckPerformingWorkoutLog(private val model: MainViewModel) {
    var performWorkoutLog: PerformingWorkoutLogData? = null
    suspend operator fun invoke(index: Int): Boolean {
        performWorkoutLog = model.workoutCacheRepository.getWorkoutLog().firstOrNull()
        return performWorkoutLog != null
    }
}
