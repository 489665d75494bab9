package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.TopicLiveSearchResponse
import kotlinx.coroutines.flow.FlowCollector

// A response without data is reported as an empty successful result.
suspend fun FlowCollector<ApiState<TopicLiveSearchResponse>>.emitTopicLiveSearch(response: BaseApiResponse<TopicLiveSearchResponse>) {
    val data = response.data
    // This function only ever emits success; a missing body becomes empty forum and topic lists
    // with no pagination.
    if (data != null) {
        emit(ApiState.success(data = data))
    } else {
        emit(
            ApiState.success(
                data = TopicLiveSearchResponse(
                    forums = emptyList(),
                    topics = emptyList(),
                    pagination = null
                )
            )
        )
    }
}
