package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutUiModel
import kotlinx.coroutines.sync.withLock

/**
 * A utility class that manages the job of checking and caching workout data.
 *
 * @property viewModel An instance of [LogWorkoutViewModel] that handles the workout logic and data.
 */
internal class CheckIfCacheJob(
    private val preCapturedSnapshot: LogWorkoutUiModel?,
    private val viewModel: LogWorkoutViewModel
) {
    /**
     * Uses the caller's snapshot when one is given and only locks uiDataMutex otherwise. A
     * snapshot without workoutData returns early, so nothing is cached.
     */
    suspend operator fun invoke() {
        // Use the provided snapshot, otherwise read the current ui data under the lock.
        val snapshot = preCapturedSnapshot ?: viewModel.uiDataMutex.withLock {
            viewModel.uiData
        }

        // Nothing to cache without workout data
        if (snapshot.workoutData == null) return

        viewModel.cacheWorkoutData(snapshot)
    }
}
