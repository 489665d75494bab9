/*
 * Handles errors from a user activity log flow by printing a debug stack trace for anything but
 * cancellation; the error is not rethrown.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.user.UserActivityLogData
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

class UserLogErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<UserActivityLogData>, e: Throwable) {
        if (e !is CancellationException) {
            e.printDebugStackTrace()
        }
    }
}
