/*
 * Turns an ApiError into the error state built by toErrorApiState and emits it into a
 * subscription-list flow, so callers hand over the error without converting it themselves.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetSubscriptionListResponse>>.emitDotNetSubscriptionError(
    error: ApiError,
) {
    emit(error.toErrorApiState())
}
