package com.dranelia.method.network.impl.httpLog.requestAndResponse

import timber.log.Timber

/** Writes the HTTP log lines of [LoggingInterceptor]. */
object Logger {
    /** How much of each exchange is logged. */
    enum class Level { NONE, BASIC, HEADERS, BODY }

    fun log(priority: Int, tag: String, message: String) {
        Timber.tag(tag).log(priority, message)
    }
}
