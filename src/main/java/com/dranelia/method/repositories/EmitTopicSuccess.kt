/*
 * Emits a plain Unit success state, so collectors learn only that the topic call succeeded and
 * receive none of its TopicResponse data.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.TopicResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitTopicSuccess(
    response: BaseApiResponse<TopicResponse>
) {
    emit(ApiState.success(Unit)) // Emit success state
}
