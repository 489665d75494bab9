/*
 * Reports a finished topic deletion to the collecting flow as a success state carrying Unit, as
 * deletion yields no data.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitDeleteTopicSuccess(response: BaseApiResponse<Unit>) {
    emit(
        ApiState.success(Unit)
    )
}
