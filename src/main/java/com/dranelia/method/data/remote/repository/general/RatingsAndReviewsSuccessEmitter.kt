/*
 * Wraps a ratings-and-reviews response in ApiState.success and emits it to the wrapped collector,
 * without checking the response's contents.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RatingsAndReviewsSuccessEmitter(
    private val collector: FlowCollector<ApiState<RatingsAndReviewsResponse>>
) {
    suspend fun emit(response: RatingsAndReviewsResponse) {
        collector.emit(ApiState.success(response))
    }
}
