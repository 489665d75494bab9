/*
 * The interceptor is configured only through its Builder. It first sets the builder's headers on
 * every request. If logging is on, it logs the request, proceeds down the chain and then logs the
 * response. At BASIC only the request line or the status line is logged. HEADERS adds the headers
 * and BODY adds the bodies.
 */
package com.dranelia.method.network.impl.httpLog.requestAndResponse

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs requests and responses (line, headers and, at [Logger.Level.BODY], bodies) under the
 * request and response tags, when loggable. Extra headers are added to every request.
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // header() replaces any value with the same name that is already on the request, so
            // the builder's value wins.
            builder.headers.forEach { (name, value) -> header(name, value) }
        }.build()
        // The headers are added before this check, so the server gets the same request whether or
        // not logging is on.
        if (!builder.isLoggable || builder.level == Logger.Level.NONE) return chain.proceed(request)

        val requestLog = StringBuilder("${request.method} ${request.url}")
        // The >= comparison relies on the enum's declaration order: NONE, BASIC, HEADERS, BODY.
        if (builder.level >= Logger.Level.HEADERS) requestLog.append("\n").append(request.headers)
        if (builder.level == Logger.Level.BODY) request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            requestLog.append("\n").append(buffer.readUtf8())
        }
        Logger.log(builder.priority, builder.requestTag, requestLog.lineForCopy())

        val response = chain.proceed(request)
        val responseLog = StringBuilder("${response.code} ${response.message} ${response.request.url}")
        if (builder.level >= Logger.Level.HEADERS) responseLog.append("\n").append(response.headers)
        // peekBody reads a copy of the body without consuming it, so the caller can still read the
        // response that is returned.
        if (builder.level == Logger.Level.BODY) responseLog.append("\n").append(response.peekBody(Long.MAX_VALUE).string())
        Logger.log(builder.priority, builder.responseTag, responseLog.lineForCopy())
        return response
    }

    /**
     * Unless copy mode is on, each newline becomes " | ", so one exchange stays on one log line.
     */
    private fun StringBuilder.lineForCopy(): String = if (builder.isLogModeForCopy) toString() else toString().replace("\n", " | ")

    class Builder {
        internal var isLoggable = false
        internal var level = Logger.Level.BASIC
        internal var priority = android.util.Log.INFO
        internal var requestTag = "Request"
        internal var responseTag = "Response"
        internal val headers = LinkedHashMap<String, String>()
        internal var isLogModeForCopy = false

        fun loggable(isLoggable: Boolean) = apply { this.isLoggable = isLoggable }
        fun setLevel(level: Logger.Level) = apply { this.level = level }
        fun log(priority: Int) = apply { this.priority = priority }
        fun request(tag: String) = apply { requestTag = tag }
        fun response(tag: String) = apply { responseTag = tag }
        fun addHeader(name: String, value: String) = apply { headers[name] = value }
        fun enableLogModeForCopy(enabled: Boolean) = apply { isLogModeForCopy = enabled }
        fun build() = LoggingInterceptor(this)
    }
}
