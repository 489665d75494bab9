/*
 * Emits a fixed "Data not found" error state for ratings and reviews; since emit takes no input,
 * every call sends the same state.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RatingsAndReviewsNotFoundEmitter(
    private val collector: FlowCollector<ApiState<RatingsAndReviewsResponse>>
) {
    suspend fun emit() {
        // Code and error code keep their default values
        collector.emit(ApiState.error(message = "Data not found"))
    }
}
