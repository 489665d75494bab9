/*
 * Builds configured OkHttpClient instances for normal calls and for uploads. Both builders apply
 * the same steps in the same order: timeouts, then caller interceptors, then the two logging
 * interceptors when logging is on, then the certificate setting. The upload variant only raises
 * the write timeout and restricts protocols.
 */
package com.dranelia.method.network.impl

import com.dranelia.method.network.impl.helper.NetworkHelper
import com.dranelia.method.network.impl.httpLog.curl.DraneliaCurlLoggerInterceptor
import com.dranelia.method.network.impl.httpLog.requestAndResponse.Logger
import com.dranelia.method.network.impl.httpLog.requestAndResponse.LoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol

object DraneliaOkhttpClient {

    /**
     * Each call returns a new, fully built client rather than a builder, so clients from separate
     * calls share no connection pool.
     */
    fun getBuilder(
        interceptorTag: String,
        interceptors: List<Interceptor> = emptyList(),
        isLoggable: Boolean,
        shouldTrustAllCerts: Boolean = false
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(ApiConstants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConstants.OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConstants.OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)

        // Add additional interceptors
        for (interceptor in interceptors) {
            // Interceptors are added in list order, and OkHttp runs application interceptors in
            // that order.
            builder.addInterceptor(interceptor)
        }
        if (isLoggable) {
            // These logging interceptors are added after the caller's, so they see requests after
            // those interceptors have changed them, for example a header added by
            // VersionInterceptor.
            builder.addInterceptor(DraneliaCurlLoggerInterceptor(tag = interceptorTag))
                .addInterceptor(getLoggingInterceptor())
        }

        // Configure SSL/TLS
        NetworkHelper.trustAllCertificates(builder, shouldTrustAllCerts)

        return builder.build()
    }

    /**
     * Differs from getBuilder only by the 120 s write timeout and the HTTP/1.1-only protocol list.
     */
    fun getSupportUploadBuilder(
        interceptorTag: String,
        interceptors: List<Interceptor> = emptyList(),
        isLoggable: Boolean,
        shouldTrustAllCerts: Boolean = false
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(ApiConstants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConstants.OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConstants.OKHTTP_UPLOAD_WRITE_TIMEOUT, TimeUnit.SECONDS)

        // Add additional interceptors
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        if (isLoggable) {
            builder.addInterceptor(DraneliaCurlLoggerInterceptor(tag = interceptorTag))
                .addInterceptor(getLoggingInterceptor())
        }
        // With only HTTP/1.1 listed, HTTP/2 is never negotiated on this client.
        builder.protocols(listOf(Protocol.HTTP_1_1))


        // Configure SSL/TLS
        NetworkHelper.trustAllCertificates(builder, shouldTrustAllCerts)

        return builder.build()
    }


    /**
     * A fresh interceptor is built on each call, with loggable forced to true. Callers gate it
     * with isLoggable. Level BODY logs request and response bodies as well as headers.
     */
    fun getLoggingInterceptor(): LoggingInterceptor {
        return LoggingInterceptor.Builder()
            .loggable(true)
            .setLevel(Logger.Level.BODY)
            .log(4)
            .request("Dranelia-Http-Request")
            .response("Dranelia-Http-Response")
            .addHeader("Content-Type", "application/json")
            .enableLogModeForCopy(true)
            .build()
    }
}
