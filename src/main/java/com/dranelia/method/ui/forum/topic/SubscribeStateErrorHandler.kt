/*
 * Maps subscribe failures. Cancellation is ignored, and a lost connection shows a toast without
 * emitting anything. Other errors are emitted as an error state whose message
 * SubscribeStateCollector shows.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeStateErrorHandler(private val viewModel: TopicViewModelV2) {
    suspend operator fun FlowCollector<ApiState<Boolean>>.invoke(e: Throwable) {
        if(e is CancellationException){
            return
        }
        if(e is NoInternetException) {
            viewModel.showBottomToast(R.string.no_internet_connection)
            return
        }
        // When the message mentions the app package, a fixed text is emitted instead of that
        // message.
        if( e is IllegalArgumentException && e.message?.contains("com.dranelia.method") == true){
            emit(ApiState.error(message = "IllegalArgumentException exception"))
            return
        }
        // A null or blank message, e.g. "  ", falls back to the generic text.
        emit(ApiState.error(message = (e.message ?: "").ifBlank { "Failed to change the state" }))
    }
}
