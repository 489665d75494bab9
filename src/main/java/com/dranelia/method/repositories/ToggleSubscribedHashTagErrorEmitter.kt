/*
 * Emits a failed hashtag subscription toggle into its result flow as the error state that
 * toErrorApiState derives from the ApiError.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ToggleSubscribeHashTagData
import kotlinx.coroutines.flow.FlowCollector

/**
 * handle error flow
 */
suspend fun FlowCollector<ApiState<ToggleSubscribeHashTagData>>.emitToggleSubscribedHashTagError(
    e: ApiError,
) {
    emit(e.toErrorApiState())
}
