/*
 * Turns an exception thrown while sending a forum reply into a Failure state emitted on the given
 * collector. Cancellation emits nothing, a missing connection emits a localized string resource,
 * and every other error carries its own message. IllegalArgumentException messages that name
 * either of two package prefixes are replaced with fixed text.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.ui.forum.usecases.SendNewReplyProgressState
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal suspend fun handleSendNewReplyError(
    viewModel: ForumViewModel,
    collector: FlowCollector<SendNewReplyProgressState>,
    e: Throwable
) {
    when (e) {
        is CancellationException,
        -> {
            // DO NOT display a dialog or toast to the user for cancelled jobs
        }

        is NoInternetException -> {
            // report the missing internet connection as a failure
            collector.run {
                emit(
                    SendNewReplyProgressState.Failure(
                        viewModel.appContext
                            .getString(R.string.no_internet_connection_try_again)
                    )
                )
            }
        }

        is IllegalArgumentException -> {
            // A null message counts as empty here, so it never matches either prefix and falls to
            // the else branch.
            if ((e.message ?: "").contains("com.dranelia.method.") || (e.message ?: "")
                    .contains("com.valterel.nutrition_planner")
            )
                collector.run {
                    emit(
                        SendNewReplyProgressState.Failure("IllegalArgumentException exception")
                    )
                }
            else
                collector.run {
                    emit(
                        SendNewReplyProgressState.Failure(
                            e.message ?: ""
                        )
                    )
                }
        }

        else -> {
            // An empty message is emitted as is, and handleSendNewReplyProgress replaces blank
            // Failure messages with a default text.
            collector.run {
                emit(
                    SendNewReplyProgressState.Failure(
                        e.message ?: ""
                    )
                )
            }
        }

    }
}
