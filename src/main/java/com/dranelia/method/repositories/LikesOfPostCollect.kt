/*
 * Emits a post's reacting users as a success state after removing null entries from the list.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import kotlinx.coroutines.flow.FlowCollector

internal class LikesOfPostCollect(
    private val collector: FlowCollector<ApiState<List<ReactedUserInfoResponse>>>
) {
    suspend operator fun invoke(draneliaData: List<ReactedUserInfoResponse?>) {
        // For example, [a, null, b] becomes [a, b], and an all-null list emits success with an
        // empty list.
        val data = draneliaData.filterNotNull()
        collector.emit(ApiState.success(data))
    }
}
