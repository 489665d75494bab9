/*
 * Signals a completed mark-all-read by emitting a success state holding Unit; the response
 * argument is never read.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

class MarkAllReadOnResponse(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend operator fun invoke(response: BaseApiResponse<Unit>) {
        collector.emit(ApiState.success(Unit))
    }
}
