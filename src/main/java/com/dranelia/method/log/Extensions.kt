/*
 * Sends any Throwable to Timber at error level, with a JvmName wrapper for Java callers.
 */
package com.dranelia.method.log

import timber.log.Timber

fun Exception.printDebugStackTrace() {
    Timber.e(this)
}

fun Throwable.printDebugStackTrace() {
    Timber.e(this)
}

@JvmName("printDebugStackTraceOf")
fun printDebugStackTrace(e: Throwable) {
    e.printDebugStackTrace()
}
