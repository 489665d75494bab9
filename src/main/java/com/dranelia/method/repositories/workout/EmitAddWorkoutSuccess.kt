/*
 * Emits a successful add-workout result as Right(Unit), since adding a workout carries no payload.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<ApiError, Unit>>.emitAddWorkoutSuccess() {
    emit(Unit.right())
}
