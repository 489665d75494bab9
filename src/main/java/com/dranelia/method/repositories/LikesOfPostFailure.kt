/*
 * Emits an error state built with no arguments into the reactions-list collector, unlike
 * LikesOfPostApiError, which derives its state from an ApiError.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import kotlinx.coroutines.flow.FlowCollector

internal class LikesOfPostFailure(
    private val collector: FlowCollector<ApiState<List<ReactedUserInfoResponse>>>
) {
    suspend operator fun invoke() {
        collector.emit(ApiState.error())
    }
}
