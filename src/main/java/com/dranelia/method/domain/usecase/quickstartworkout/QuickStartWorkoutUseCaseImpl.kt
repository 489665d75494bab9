/*
 * Sits between the quick start workout repository and the UI layer. Category results are mapped to
 * UI models, and errors are forwarded unchanged. Completing a workout first builds a request from
 * the UI data, then hands it to the repository's flow. That request holds the exercise pages
 * serialized to nested JSON, the workout details and an optional Base64 cover image. Cache state
 * lives in the repository as JSON strings, and the injected Gson instance both writes it on save
 * and parses it on read, so cache fields must round-trip through that one instance.
 */
package com.dranelia.method.domain.usecase.quickstartworkout

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.data.remote.model.workout.QuickStartWorkoutRequest
import com.dranelia.method.data.remote.repository.quickstartworkout.QuickStartWorkoutRepository
import com.dranelia.method.network.impl.extension.toBase64
import com.dranelia.method.ui.uimodel.quickstartworkout.OldQuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCategoryUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.toQSWCategoryUiModel
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.RequestBody

/**
 * Implementation of QuickStartWorkoutUseCase.
 */
class QuickStartWorkoutUseCaseImpl @Inject constructor(
    private val qswRepository: QuickStartWorkoutRepository,
    private val gson: Gson
) : QuickStartWorkoutUseCase {

    override fun fetchWorkoutCategories(): Flow<Either<ApiError, List<QSWCategoryUiModel>>> {
        // Only a Right is transformed, element by element, so an empty category list stays empty,
        // while a Left keeps its ApiError untouched.
        return qswRepository.fetchWorkoutCategories().map { either ->
            when (either) {
                is Either.Right -> {
                    val uiModels = either.value.map { it.toQSWCategoryUiModel() }
                    Either.Right(uiModels)
                }

                is Either.Left -> {
                    Either.Left(either.value)
                }
            }
        }
    }

    override fun completeQuickStartWorkout(
        uiModel: QuickStartWorkoutUiData,
        coverImageRequestBody: RequestBody?
    ): Flow<Either<ApiError, Unit>> {
        // The request is built when this method is called, not when the flow is collected, so the
        // Base64 encoding and timestamp happen up front.
        val request = createQSWRequest(uiModel, coverImageRequestBody)
        return qswRepository.completeQuickStartWorkout(request)
    }

    override suspend fun getCache(): QuickStartWorkoutCacheData? {
        val json = qswRepository.getCacheJson()
        var cache: QuickStartWorkoutCacheData? = gson.fromJsonOrNull(json, QuickStartWorkoutCacheData::class.java)
        // Every cached workout info read back is marked as returned from cache; a null from
        // fromJsonOrNull passes through as null.
        cache = cache?.copy(qswWorkoutInfo = cache.qswWorkoutInfo?.copy(isReturnedFromCache = true))
        return cache
    }

    override suspend fun getOldCache(): OldQuickStartWorkoutCacheData? {
        val json = qswRepository.getOldCacheJson()
        var cache: OldQuickStartWorkoutCacheData? = gson.fromJsonOrNull(json, OldQuickStartWorkoutCacheData::class.java)
        // Same rule as getCache: the old-format cache also comes back with isReturnedFromCache set to
        // true.
        cache = cache?.copy(qswWorkoutInfo = cache.qswWorkoutInfo?.copy(isReturnedFromCache = true))
        return cache
    }

    override suspend fun saveCacheQuickStartWorkout(cache: QuickStartWorkoutCacheData): Boolean {
        // The whole cache object is serialized here and later parsed back by getCache with the
        // same Gson, so both sides must agree on field names.
        val json = gson.toJson(cache)
        return qswRepository.saveCacheQuickStartWorkout(json)
    }

    override suspend fun clearCacheQuickStartWorkout(): Boolean {
        // The repository's Boolean is returned as is, with no extra handling.
        return qswRepository.clearCacheQuickStartWorkout()
    }


    /**
     * Create QuickStartWorkoutRequest from UI model
     */
    private fun createQSWRequest(
        uiModel: QuickStartWorkoutUiData,
        coverImageRequestBody: RequestBody?
    ): QuickStartWorkoutRequest {
        val request = QuickStartWorkoutRequest()

        // Add current week as block id
        if (uiModel.currentWeek != "0") {
            // The string "0" is treated as no block, so blockId stays unset; a week of "3" sends
            // blockId "3".
            request.blockId = uiModel.currentWeek
        }

        // Transform exercise data (using Gson serialization)
        val exercisesDataMap = uiModel.pageList.map { page ->
            page.exercises.map { it.toExerciseFull() }
        }.map { exerciseFullList ->
            exerciseFullList.map { it.toExerciseDataMap() }
        }
        // The exercises are sent as a list of lists with one inner array per page; for example,
        // pages with 3 and 1 exercises give [[m, m, m], [m]].
        request.exerciseList = gson.toJson(exercisesDataMap)

        // Add workout info if workout was created
        if (uiModel.qswWorkoutInfo != null) {
            request.workoutName = uiModel.qswWorkoutInfo.name.text
            // An id of -1 is treated as no category chosen, so categoryId is left unset.
            if (uiModel.qswWorkoutInfo.category.id != -1) {
                request.categoryId = uiModel.qswWorkoutInfo.category.id.toString()
            }
            if (uiModel.qswWorkoutInfo.overview.text.isNotBlank()) {
                request.overview = uiModel.qswWorkoutInfo.overview.text
            }
            // The cover image is only used on the created-workout branch and is ignored when
            // qswWorkoutInfo is null.
            if (coverImageRequestBody != null) {
                request.workoutCoverImageBase64 = coverImageRequestBody.toBase64()
                // The name suffix is the current epoch time in milliseconds, taken at request
                // build time.
                request.workoutCoverName = "android_custom_workout_cover_" + System.currentTimeMillis()
            }
            // The flag is sent as the string "true" or "false", not as a Boolean.
            request.isCreatedWorkout = "true"
        } else {
            // No workout created, just save the name
            request.workoutName = uiModel.workoutName
            request.isCreatedWorkout = "false"
        }

        return request
    }
}
