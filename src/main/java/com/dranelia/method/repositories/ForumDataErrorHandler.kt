/*
 * Converts an ApiError into an error ApiState and emits it into the forum-data flow collector
 * supplied at construction.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ForumDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ForumDataErrorHandler(
    private val collector: FlowCollector<ApiState<ForumDataResponse>>
) {
    /**
     * This must run inside the flow that owns the collector, and it suspends until downstream
     * collection accepts the state.
     */
    suspend operator fun invoke(apiError: ApiError) {
        collector.emit(apiError.toErrorApiState())
    }
}
