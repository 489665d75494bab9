/*
 * Tells the flow's collector that a workout reset finished by emitting a Success state that
 * carries only Unit, with no payload.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlin.Unit
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitResetWorkoutSuccess(
    response: BaseApiResponse<Unit>
) {
    emit(ApiState.Success(Unit))
}
