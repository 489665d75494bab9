/*
 * Turns a failure from the topic-reactions flow into feedback: cancellation is dropped, a lost
 * connection shows a toast, and any other error is emitted downstream as a default error state.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class TopicReactionsErrorHandler(private val viewModel: TopicViewModelV2) {
    suspend operator fun FlowCollector<ApiState<List<com.dranelia.method.model.forum.ReactedUserInfoResponse>>>.invoke(e: Throwable) {
        // Cancellation emits nothing, so no error page replaces a request the caller stopped.
        if(e is CancellationException){
            return
        }
        if(e is NoInternetException) {
            viewModel.showBottomToast(R.string.no_internet_connection)
        } else {
            emit(ApiState.error())
        }
    }
}
