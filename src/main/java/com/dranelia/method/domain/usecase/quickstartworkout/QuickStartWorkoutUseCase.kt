package com.dranelia.method.domain.usecase.quickstartworkout

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.ui.uimodel.quickstartworkout.OldQuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCategoryUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

/**
 * Use case interface for Quick Start Workout (QSW) operations.
 * Handles QSW-specific business logic including category management,
 * workout completion, and data transformation.
 */
interface QuickStartWorkoutUseCase {

    /**
     * Fetch workout categories for selection
     * Transforms API response to UI models
     */
    fun fetchWorkoutCategories(): Flow<Either<ApiError, List<QSWCategoryUiModel>>>

    /**
     * Complete a quick start workout
     * Creates and saves the workout with all exercises
     *
     * @param uiModel Complete workout data with exercise progress
     * @param coverImageRequestBody Optional cover image for custom workouts
     */
    fun completeQuickStartWorkout(
        uiModel: QuickStartWorkoutUiData,
        coverImageRequestBody: RequestBody? = null
    ): Flow<Either<ApiError, Unit>>

    /**
     * Get cached QSW workout
     */
    suspend fun getCache(): QuickStartWorkoutCacheData?

    /**
     * Get cached QSW workout (old format)
     */
    suspend fun getOldCache(): OldQuickStartWorkoutCacheData?

    /**
     * Save QSW workout to cache
     */
    suspend fun saveCacheQuickStartWorkout(cache: QuickStartWorkoutCacheData): Boolean

    /**
     * Clear cached QSW workout
     */
    suspend fun clearCacheQuickStartWorkout(): Boolean
}
