/*
 * Coil interceptor that sends every image request on with a fixed Referer header.
 */
package com.dranelia.method.utils

import coil.intercept.Interceptor
import coil.request.ImageResult
import okhttp3.Headers

class CoilHeadersInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val headers = Headers.Builder()
            .add("Referer", "https://media.example/")
            .build()

        // headers replaces the request's whole header set, so any headers set elsewhere are
        // dropped and only Referer is sent.
        val headRequest = request.newBuilder()
            .headers(headers)
            .build()

        return chain.proceed(headRequest)
    }
}
