/*
 * Emits a topic details error state carrying the fixed message "Empty data" and no API or error
 * codes.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetTopicDetailsResponse>>.emitEmptyTopicCommentsError() {
    emit(
        ApiState.error(
            message = "Empty data"
        )
    )
}
