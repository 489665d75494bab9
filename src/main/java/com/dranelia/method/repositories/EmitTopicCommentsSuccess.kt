/*
 * Wraps topic details in a success state and emits it to the collector, unchanged.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetTopicDetailsResponse>>.emitTopicCommentsSuccess(
    data: GetTopicDetailsResponse
) {
    emit(ApiState.success(data = data))
}
