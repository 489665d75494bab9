package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.HashTagResponse
import kotlinx.coroutines.flow.FlowCollector

// Error callback of getTopicTags: emits the API error as an error state
internal suspend fun emitTopicTagsError(collector: FlowCollector<ApiState<List<HashTagResponse>>>, e: ApiError) {
    // The error is emitted as a state rather than thrown, so collectors receive it as an ordinary
    // flow value.
    collector.emit(e.toErrorApiState())
}
