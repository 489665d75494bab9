/*
 * Turns an ApiError from a workout reset call into the error state that is emitted on a Unit-typed
 * ApiState flow.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitResetWorkoutError(e: ApiError) {
    // Builds the error state with toErrorApiState instead of setting its fields here.
    emit(e.toErrorApiState())
}
