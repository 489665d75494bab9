/*
 * Declares exercise operations. Swapping an exercise and creating a custom one return an Either of
 * ApiError or the resulting exercise list, and the other calls emit ApiState. The two Either
 * methods are suspend functions that still return a Flow, so callers need a coroutine just to
 * obtain that Flow before collecting it.
 */
package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.api.request.CreateCustomExerciseRequest
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseHistoryResponse
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import kotlinx.coroutines.flow.Flow

interface ExerciseRepository {
    suspend fun switchExercise(rqt: SwapExerciseRequest): Flow<Either<ApiError, List<Exercise>>>
    suspend fun createCustomExercise(rqt: CreateCustomExerciseRequest): Flow<Either<ApiError, List<Exercise>>>
    fun getExerciseLibData(
        shouldLoadExercises: Boolean
    ): Flow<ApiState<ExerciseLibraryDataResponse>>
    fun increaseSwitchExerciseCountIfAllowed(): Flow<ApiState<Unit>>

    fun fetchExerciseHistoryV2(
        rqt: ExerciseHistoryRequest
    ): Flow<ApiState<List<ExerciseHistoryResponse>>>
}
