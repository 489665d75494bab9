/*
 * Decides whether an unfinished workout can be restored, first from the logged-workout cache and
 * then from quick-start caches. The cached workout is compared with the stored workout log and the
 * floating workout controller's state, and the quick-start use case is consulted only when that
 * check fails.
 */
package com.dranelia.method.ui.workoutsHome.usecases

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.model.PerformingWorkoutLogData
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

class CheckActiveWorkoutCacheUseCase @Inject constructor(
    val workoutCacheRepository: WorkoutCacheRepository,
    private val quickStartWorkoutUseCase: QuickStartWorkoutUseCase,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>
) {
    /**
     * Returns true as soon as either source reports a cache; the quick-start lookups run only when
     * the logged-workout check is false.
     */
    suspend operator fun invoke(): Boolean {
        val workoutCache = hasPerformWorkoutCache()
        if (workoutCache) return true
        return hasQuickStartCache()
    }

    private suspend fun hasPerformWorkoutCache(): Boolean {
        var cacheWorkoutData: WorkoutToRestore? = null

        // The block saves each read in the outer variable and returns whether it was non-null, so
        // afterwards the variable holds the last read, which may still be null.
        withRetry(3) {
            cacheWorkoutData = workoutCacheRepository.workoutCacheFlow().firstOrNull()
            cacheWorkoutData != null
        }
        val hasCache = WorkoutToRestore.isAvailable(cacheWorkoutData)

        if (!hasCache) return false

        var performWorkoutLogData: PerformingWorkoutLogData? = null
        withRetry(3) {
            performWorkoutLogData = workoutCacheRepository.getWorkoutLog().firstOrNull()
            performWorkoutLogData != null
        }

        // Missing values count as 0; e.g. a cache at 1000 ms and a state-2 log at 2000 ms make the
        // cache stale, while a missing log is never stale.
        val cacheTime = cacheWorkoutData?.timeInMilliseconds.orZero()
        val flushTime = performWorkoutLogData?.timeInMilliSeconds.orZero()

        // A log in state 2 that is newer than the cached workout makes the cache stale
        val isStale = performWorkoutLogData?.state == 2 && cacheTime < flushTime

        // Because && short-circuits, the lazy controller is only obtained when the cache is not
        // stale.
        return !isStale &&
                lazyFloatWorkoutController.get().state.value.workoutViewState != FloatWorkoutState.CLOSED
    }

    private suspend fun hasQuickStartCache(): Boolean {
        val oldCache = quickStartWorkoutUseCase.getOldCache()
        if (oldCache != null) return true
        val newCache = quickStartWorkoutUseCase.getCache()
        return newCache != null
    }
}
