/*
 * Turns an API failure into a topic details error state and emits it.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetTopicDetailsResponse>>.emitTopicCommentsError(
    e: ApiError
) {
    // A null errCode becomes -1 and a null message an empty string, so an error with only a code
    // still yields apiErrorCode -1 and message "".
    emit(
        ApiState.error(
            apiCode = e.code,
            apiErrorCode = e.errCode ?: -1,
            message = e.message.orEmpty()
        )
    )
}
