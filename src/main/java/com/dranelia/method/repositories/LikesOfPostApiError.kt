/*
 * Converts an ApiError with toErrorApiState and emits the result into the collector for a post's
 * reacting-user list, typed to fit that list's flow.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import kotlinx.coroutines.flow.FlowCollector

internal class LikesOfPostApiError(
    private val collector: FlowCollector<ApiState<List<ReactedUserInfoResponse>>>
) {
    suspend operator fun invoke(e: ApiError) {
        collector.emit(e.toErrorApiState())
    }
}
