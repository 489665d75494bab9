/*
 * Prints a dashboard fetch failure via printDebugStackTrace, skipping cancellations, which mark
 * coroutine shutdown rather than a failed fetch.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.log.printDebugStackTrace

import java.util.concurrent.CancellationException

suspend inline fun logDashboardFetchError(e: Throwable){
    if (e !is CancellationException){
        e.printDebugStackTrace()
    }
}
