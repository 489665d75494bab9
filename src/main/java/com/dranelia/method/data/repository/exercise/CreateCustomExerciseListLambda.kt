/*
 * Turns a fetched exercise list into exactly one emission on the collector given at construction.
 */
package com.dranelia.method.data.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.FlowCollector

internal class CreateCustomExerciseListLambda(
    private val flow: FlowCollector<Either<ApiError, List<Exercise>>>
) {
    suspend operator fun invoke(list: List<Exercise>) {
        when {
            // An empty list is reported as failure through ApiError.errorBodyNull(), so collectors
            // never receive an empty Right.
            list.isEmpty() -> flow.emit(Either.Left(ApiError.errorBodyNull()))
            else -> flow.emit(Either.Right(list))
        }
    }
}
