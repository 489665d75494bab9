/*
 * Emits ApiState.error() into a replies flow; unlike the ApiError-based replies emitter, it
 * carries no error details.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetRepliesResponse>>.emitRepliesError() {
    emit(ApiState.error())
}
