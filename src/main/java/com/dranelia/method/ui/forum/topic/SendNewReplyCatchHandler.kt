/*
 * Turns an error thrown while sending a reply into a Failure state sent to the same collector, so
 * every failure is shown the same way. Cancellation is dropped with no state. A missing connection
 * becomes the localized no-internet text. An IllegalArgumentException whose message names either
 * of two package prefixes becomes a fixed text. Any other error passes on its own message, or an
 * empty one.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.ui.forum.usecases.SendNewReplyProgressState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class SendNewReplyCatchHandler(
    private val viewModel: TopicViewModelV2
) : suspend (FlowCollector<SendNewReplyProgressState>, Throwable) -> Unit {
    override suspend fun invoke(
        stateCollector: FlowCollector<SendNewReplyProgressState>,
        throwable: Throwable
    ) {
        if (throwable is CancellationException) {
            return
        }

        if (throwable is NoInternetException) {
            val message = viewModel.appContext
                .getString(R.string.no_internet_connection_try_again)
            stateCollector.emit(SendNewReplyProgressState.Failure(message))
            return
        }

        if (
            throwable is IllegalArgumentException &&
            (
                throwable.message?.contains("com.dranelia.method.") == true ||
                    throwable.message?.contains("com.valterel.nutrition_planner") == true
                )
        ) {
            stateCollector.emit(SendNewReplyProgressState.Failure("IllegalArgumentException exception"))
            return
        }

        // An empty message is replaced by SendNewReplyCollector with its default text.
        stateCollector.emit(SendNewReplyProgressState.Failure(throwable.message ?: ""))
    }
}
