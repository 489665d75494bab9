/*
 * Emits an ApiState.Error for a failed switch-count increment, built from the ApiError's fields.
 */
package com.dranelia.method.data.remote.repository.exercise

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitIncrementSwitchExerciseCountError(
    e: ApiError
) {
    // A null errCode is passed on as -1, and a null message as an empty string.
    val errCode = e.errCode ?: -1
    emit(ApiState.Error(e.code, errCode, e.message.orEmpty()))
}
