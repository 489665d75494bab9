/*
 * Adapts a suspend callback into a FlowCollector, so each reply-reactions state is handed
 * unchanged to the callback.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class ReplyReactionsStateCollector<T>(
    private val onApiStateUpdated: suspend (ApiState<List<com.dranelia.method.model.forum.ReactedUserInfoResponse>>) -> Unit
) : FlowCollector<ApiState<List<com.dranelia.method.model.forum.ReactedUserInfoResponse>>> {
    override suspend fun emit(state: ApiState<List<com.dranelia.method.model.forum.ReactedUserInfoResponse>>) {
        // Runs in the emitting coroutine, so a slow callback delays the flow.
        onApiStateUpdated(state)
    }
}
