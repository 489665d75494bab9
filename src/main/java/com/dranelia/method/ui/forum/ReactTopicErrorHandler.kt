/*
 * Turns a reaction request failure into a toast or an emitted error. No connection shows a toast
 * and emits nothing, cancellation is ignored, and any other failure emits ApiState.error().
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.model.forum.UserReactionResponse
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal suspend fun FlowCollector<ApiState<UserReactionResponse>>.reactTopicErrorHandler(
    viewModel: BaseTopicsViewModel,
    e: Throwable
) {
    if (e is CancellationException) return
    if (e is NoInternetException) {
        viewModel.showBottomToast(R.string.no_internet_connection)
    } else {
        emit(ApiState.error())
    }
}
