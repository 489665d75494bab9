/*
 * Unwraps a BaseApiResponse and emits either a success state carrying its data or an error state
 * into the forum-data collector.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ForumDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ForumDataResponseHandler(
    private val collector: FlowCollector<ApiState<ForumDataResponse>>
) {
    suspend operator fun invoke(response: BaseApiResponse<ForumDataResponse>) {
        // Exactly one state is emitted per call, and a null data field yields an error with the
        // message "Empty data" instead of success.
        response.data?.let { data ->
            collector.emit(ApiState.success(data))
        } ?: collector.emit(ApiState.error(message = "Empty data"))
    }
}
