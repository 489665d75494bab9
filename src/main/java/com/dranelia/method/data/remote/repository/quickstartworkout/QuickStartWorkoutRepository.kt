/*
 * Declares the quick start workout data contract. Network calls return flows of Either with
 * ApiError on the left, while reading, saving and clearing the cached string are suspend calls.
 */
package com.dranelia.method.data.remote.repository.quickstartworkout

import arrow.core.Either

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.data.remote.model.workout.QuickStartWorkoutRequest
import com.dranelia.method.data.remote.model.workout.WorkoutCategoryResponse

import kotlinx.coroutines.flow.Flow

interface QuickStartWorkoutRepository {

    suspend fun getCacheJson(): String?

    fun fetchWorkoutCategories(): Flow<Either<ApiError, List<WorkoutCategoryResponse>>>

    fun completeQuickStartWorkout(rqt: QuickStartWorkoutRequest): Flow<Either<ApiError, Unit>>

    /**
     * The Boolean tells the caller whether the stored value was confirmed to match after the
     * write.
     */
    suspend fun saveCacheQuickStartWorkout(data: String?): Boolean

    /**
     * The Boolean reports whether the cache read back as empty after clearing.
     */
    suspend fun clearCacheQuickStartWorkout(): Boolean

    /**
     * Get the old cache data that is replaced with [QUICK_START_WORKOUT_CACHE_KEY_V2]
     */
    suspend fun getOldCacheJson(): String?
}
