/*
 * Turns each outgoing OkHttp request into one curl command line and writes it to Timber and to the
 * in-app debug list. The request is then passed on unchanged.
 */
package com.dranelia.method.network.impl.httpLog.curl

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import timber.log.Timber

/**
 * Logs each request as a curl command under [tag], so a call can be repeated from a shell.
 */
class DraneliaCurlLoggerInterceptor(private val tag: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ${request.method}")
        request.headers.forEach { (name, value) -> curl.append(" -H \"$name: $value\"") }
        request.body?.let { body ->
            val buffer = Buffer()
            // The body is copied into a separate buffer, and the log text is read from that buffer
            // as UTF-8.
            body.writeTo(buffer)
            body.contentType()?.let { curl.append(" -H \"Content-Type: $it\"") }
            curl.append(" --data '${buffer.readUtf8().replace("'", "\\'")}'")
        }
        curl.append(" \"${request.url}\"")
        Timber.tag(tag).d(curl.toString())
        // Entries in the debug list are labelled by the URL's encoded path, which has no host and
        // no query.
        addDebugCurlLog(request.url.encodedPath, curl.toString())
        return chain.proceed(request)
    }
}
