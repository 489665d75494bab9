/*
 * Turns an ApiError into an error state and emits it to the collector, passing codes and message
 * through.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.TopicLiveSearchResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<TopicLiveSearchResponse>>.emitTopicLiveSearchError(e: ApiError) {
    // A missing errCode becomes -1 and a null message becomes an empty string before the error
    // state is built.
    emit(
        ApiState.error(
            apiCode = e.code,
            apiErrorCode = e.errCode ?: -1,
            message = e.message.orEmpty()
        )
    )
}
