/*
 * Emits the given subscription-list response unaltered as a Success state, with no check or change
 * before it is wrapped.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetSubscriptionListResponse>>.emitPhpSubscriptionSuccess(
    response: GetSubscriptionListResponse,
) {
    emit(ApiState.Success(response))
}
