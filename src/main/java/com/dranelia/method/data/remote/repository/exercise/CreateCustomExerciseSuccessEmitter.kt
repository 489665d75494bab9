/*
 * Emits an exercise list into the flow as a right Either, or an error for an empty list.
 */
package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<ApiError, List<Exercise>>>.emitCustomExerciseList(
    list: List<Exercise>
) {
    // An empty result is reported as an error
    if (list.isEmpty()) {
        // Collectors therefore never receive a right value holding an empty list.
        emit(ApiError.errorBodyNull().left())
    } else {
        emit(list.right())
    }
}
