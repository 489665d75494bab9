/*
 * Emits a Success state wrapping a GetSubscriptionListResponse built with its no-argument
 * constructor, instead of data from a call.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetSubscriptionListResponse>>.emitDotNetEmptySubscription() {
    emit(ApiState.Success(GetSubscriptionListResponse()))
}
