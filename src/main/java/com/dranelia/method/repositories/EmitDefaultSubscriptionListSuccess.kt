/*
 * Emits one success state into the collecting flow, wrapping a newly default-constructed
 * subscription list response; it takes no input, so nothing is fetched.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<GetSubscriptionListResponse>>.emitDefaultSubscriptionListSuccess() {
    emit(
        ApiState.Success(
            GetSubscriptionListResponse()
        )
    )
}
