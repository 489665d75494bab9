/*
 * Turns an exception thrown by the reply-reaction flow into an error state and emits it to the
 * given collector, so thrown failures reach the same Error branch as server errors.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.model.forum.UserReactionResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class ReactReplyErrorHandler(
    private val viewModel: TopicViewModelV2
) {
    suspend fun handle(
        collector: FlowCollector<ApiState<UserReactionResponse>>, error: Throwable
    ) {
        // Cancellation returns without emitting. A missing connection gets the localized
        // no-internet message, and any other error gets a default error state.
        when (error) {
            is CancellationException -> return
            is NoInternetException -> ApiState.error(
                message = viewModel.appContext.getString(R.string.no_internet_connection)
            )

            else -> ApiState.error()
        }.let {
            collector.emit(it)
        }
    }
}
