/*
 * Wraps each ApiError in Either.Left and emits it on the same collector type that carries
 * ExerciseHistoryResponse results.
 */
package com.dranelia.method.data.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.domain.response.ExerciseHistoryResponse
import kotlinx.coroutines.flow.FlowCollector

internal class FetchExerciseHistoryErrorLambda(
    private val flow: FlowCollector<Either<ApiError, ExerciseHistoryResponse>>
) {
    suspend operator fun invoke(e: ApiError) {
        flow.emit(Either.Left(e))
    }
}
