/*
 * Handles dashboard fetch failures: coroutine cancellation passes silently, and anything else only
 * gets a debug stack trace.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.log.printDebugStackTrace
import java.util.concurrent.CancellationException

object FetchDashboardErrorHandler {

    fun handle(e: Throwable) {
        if (e is CancellationException) {
            return
        }

        e.printDebugStackTrace()
    }
}
