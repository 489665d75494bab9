/*
 * Signals completion to the flow collector with a single emission.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits success state when update-purchase-token response is handled.
 */
internal suspend fun FlowCollector<ApiState<Unit>>.emitUpdatePurchaseTokenSuccess(
    response: BaseApiResponse<Any>
) {
    // The response body is not read, so any response passed here produces the same Success(Unit)
    // emission.
    emit(ApiState.Success(Unit))
}
