/*
 * Converts an ApiError with toErrorApiState and emits the result into a flow of replies responses,
 * mirroring the subscription-list error emitter.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetRepliesResponse>>.emitRepliesApiError(
    error: ApiError,
) {
    emit(error.toErrorApiState())
}
