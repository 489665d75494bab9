/*
 * Emits ApiState.Success(Unit) on the collector, the success counterpart of removeExerciseError
 * for exercise removal.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.removeExerciseSuccess(response: BaseApiResponse<Unit>) {
    emit(ApiState.Success(Unit))
}
