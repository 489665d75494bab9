/*
 * Converts an ApiError into an error ApiState for ratings and reviews, filling in missing fields
 * before emitting to the wrapped collector.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RatingsAndReviewsErrorEmitter(
    private val collector: FlowCollector<ApiState<RatingsAndReviewsResponse>>
) {
    suspend fun emit(error: ApiError) {
        val code = error.code
        // A null errCode is sent as -1.
        val errCode = error.errCode ?: -1
        // A null message becomes an empty string, and trim drops surrounding whitespace, so "
        // Timeout " becomes "Timeout".
        val message = error.message.orEmpty().trim()
        collector.emit(ApiState.error(code, errCode, message))
    }
}
