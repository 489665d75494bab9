/*
 * Converts an ApiError into a single error emission on the collector.
 */
package com.dranelia.method.data.remote.repository.payment

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits error state when update-purchase-token fails.
 */
internal suspend fun FlowCollector<ApiState<Unit>>.emitUpdatePurchaseTokenError(e: ApiError) {
    // A missing errCode becomes -1, and a null message becomes an empty string before trimming.
    emit(
        ApiState.error(
            apiCode = e.code,
            apiErrorCode = e.errCode ?: -1,
            message = e.message.orEmpty().trim()
        )
    )
}
