/*
 * Signals a completed notification delete by emitting Success(Unit) to the given collector; the
 * response body is never read.
 */
package com.dranelia.method.data.remote.repository.notification

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

class DeleteNotificationOnResponse(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend operator fun invoke(response: BaseApiResponse<Unit>) {
        collector.emit(ApiState.Success(Unit))
    }
}
