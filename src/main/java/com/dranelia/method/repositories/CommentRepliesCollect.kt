/*
 * Wraps a parsed replies response in a success state and emits it to the collector passed at
 * construction, without checking or changing the data.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import kotlinx.coroutines.flow.FlowCollector

internal class CommentRepliesCollect(
    private val collector: FlowCollector<ApiState<GetRepliesResponse>>
) {
    suspend operator fun invoke(response: GetRepliesResponse) {
        collector.emit(ApiState.success(response))
    }
}
