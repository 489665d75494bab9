/*
 * Null-tolerant helpers that wait for or cancel a Job, a CoroutineContext or a CoroutineScope,
 * logging any exception instead of propagating it. A null receiver makes each helper return at
 * once.
 */
package com.dranelia.method.androidHelper.extensions

import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlin.coroutines.CoroutineContext

suspend inline fun Job?.joinSafeIfRunning() {
    if (this == null) return

    // A Job that has already completed or been cancelled is not joined, so the call returns
    // immediately.
    if (this.isActive) {
        try {
            this.join()
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }
}

inline fun Job?.cancelSafeIfRunning() {
    if (this != null && this.isActive) {
        try {
            this.cancel()
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }
}

inline fun CoroutineContext?.cancelSafe() {
    if (this == null) return

    try {
        this.cancel()
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}

/**
 * A call with no argument resolves to the non-suspending overload below, because Kotlin prefers
 * the candidate that uses no default values; this one runs only when a delay is passed explicitly.
 */
suspend inline fun CoroutineScope?.cancelSafe(delay: Long = 0) {
    if (this == null) return

    try {
        if (delay > 0) delay(delay)
        this.cancel()
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}

inline fun CoroutineScope?.cancelSafe() {
    if (this == null) return

    try {
        this.cancel()
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
    }
}
