/*
 * Routes an exception from the topic-reaction flow: cancellation is ignored, a missing connection
 * only shows a no-internet toast and emits nothing, and any other error emits a default error
 * state to the collector.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.model.forum.UserReactionResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class ReactTopicErrorHandler(
    private val viewModel: TopicViewModelV2
) {
    suspend fun handle(
        collector: FlowCollector<ApiState<UserReactionResponse>>, error: Throwable
    ) {
        when (error) {
            is CancellationException -> return
            is NoInternetException -> viewModel.showBottomToast(R.string.no_internet_connection)
            else -> collector.emit(ApiState.error())
        }
    }
}
