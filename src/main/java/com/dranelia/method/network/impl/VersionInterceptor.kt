/*
 * An OkHttp interceptor that stamps every outgoing request with a "version" header before passing
 * it down the chain.
 */
package com.dranelia.method.network.impl

import okhttp3.Interceptor
import okhttp3.Response

private const val HEADER_VERSION_KEY = "version"
private const val CURRENT_VERSION_DEFAULT_VALUE = "4"

/**
 * A null version sends "4". header() replaces any existing value instead of adding a second one.
 */
class VersionInterceptor(private val version: String? = null) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Add the version header
        val newRequest = request.newBuilder()
            .header(HEADER_VERSION_KEY,
                version ?: CURRENT_VERSION_DEFAULT_VALUE
            ) // Attach the version header
            .build()

        return chain.proceed(newRequest)
    }
}
