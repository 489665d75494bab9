/*
 * Declares the quick start workout contract as Flows of Either, with the failure on the left.
 * Reading, saving and clearing the cache fail with a String message, while fetching categories and
 * completing a workout fail with ApiError.
 */
package com.dranelia.method.data.repository.quickstartworkout

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.domain.request.QuickStartWorkoutRequest
import com.dranelia.method.domain.response.WorkoutCategoryResponse
import kotlinx.coroutines.flow.Flow

interface QuickStartWorkoutRepository {
  fun getCacheQuickStartWorkout(): Flow<Either<String, String>>
  fun clearCacheQuickStartWorkout(): Flow<Either<String, Unit>>
  fun saveCacheQuickStartWorkout(data: String): Flow<Either<String, Unit>>

  fun fetchWorkoutCategories(): Flow<Either<ApiError, List<WorkoutCategoryResponse>>>
  fun completeQuickStartWorkout(rqt: QuickStartWorkoutRequest): Flow<Either<ApiError, Unit>>
}
