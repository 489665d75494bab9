/*
 * Emits the given subscription-list response unchanged inside ApiState.Success; its body is
 * identical to the PHP success emitter's.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetSubscriptionListResponse>>.emitDotNetSubscriptionSuccess(
    response: GetSubscriptionListResponse,
) {
    emit(ApiState.Success(response))
}
