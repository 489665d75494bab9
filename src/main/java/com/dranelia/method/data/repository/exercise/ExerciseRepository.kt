/*
 * Declares exercise operations: swapping an exercise, creating a custom one, and fetching exercise
 * history in two result styles, Either and ApiState.
 */
package com.dranelia.method.data.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.CreateCustomExerciseRequest
import com.dranelia.method.domain.request.ExerciseHistoryRequest
import com.dranelia.method.domain.request.SwapExerciseRequest
import com.dranelia.method.domain.response.ExerciseHistoryResponse
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.Flow

interface ExerciseRepository {
    /**
     * Both are suspend functions that also return a Flow, so callers must be in a coroutine to get
     * the Flow before collecting it; each Flow yields an exercise list or an ApiError.
     */
    suspend fun switchExercise(rqt: SwapExerciseRequest): Flow<Either<ApiError, List<Exercise>>>
    suspend fun createCustomExercise(rqt: CreateCustomExerciseRequest): Flow<Either<ApiError, List<Exercise>>>

    fun fetchExerciseHistory(request: ExerciseHistoryRequest): Flow<Either<ApiError, ExerciseHistoryResponse>>

    fun fetchExerciseHistoryV2(rqt: ExerciseHistoryRequest): Flow<ApiState<ExerciseHistoryResponse>>
}
