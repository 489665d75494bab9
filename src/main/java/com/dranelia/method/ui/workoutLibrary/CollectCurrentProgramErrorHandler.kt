/*
 * Prints a debug stack trace for any throwable except a cancellation exception, which marks
 * ordinary coroutine cancellation.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.log.printDebugStackTrace
import java.util.concurrent.CancellationException

internal class CollectCurrentProgramErrorHandler {
    suspend operator fun invoke(
        e: Throwable
    ) {
        if (e !is CancellationException) {
            e.printDebugStackTrace()
        }
    }
}
