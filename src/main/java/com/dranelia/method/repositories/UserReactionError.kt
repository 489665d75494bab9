/*
 * Emits a bare error state for a failed reaction, so no error details reach the collector.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<UserReactionResponse>>.emitUserReactionError() {
    emit(
        ApiState.error()
    )
}
