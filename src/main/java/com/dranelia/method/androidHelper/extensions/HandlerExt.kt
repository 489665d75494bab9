/*
 * Null-tolerant Handler wrappers that log and swallow exceptions instead of throwing, plus a
 * factory for a main-looper Handler that returns null if creating it fails.
 */
package com.dranelia.method.androidHelper.extensions

import android.os.Handler
import android.os.Looper
import com.dranelia.method.log.printDebugStackTrace

inline fun Handler?.stopRunnableSafe(runnable: Runnable?) {
    // Both the handler and the runnable must be non-null; if either is null the call does nothing.
    val canStopExactly = (runnable != null && this != null)
    if (canStopExactly) {
        try {
            this?.removeCallbacks(runnable)
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }
}

inline fun Handler?.stopAllSafe() {
    if (this != null) {
        try {
            // Passing null as the token removes every pending runnable and message on this
            // handler.
            this.removeCallbacksAndMessages(null)
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }
}

inline fun getMainHandlerOrNull(): Handler? {
    return try {
        Handler(Looper.getMainLooper())
    } catch (ex: Exception) {
        printDebugStackTrace(ex)
        null
    }
}
