/*
 * Forwards an API failure into the subscription list flow as an error state.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetSubscriptionListResponse>>.emitSubscriptionListError(
    e: ApiError
) {
    // Building the state is left to toErrorApiState, whereas the topic comment errors call
    // ApiState.error directly.
    emit(e.toErrorApiState())
}
