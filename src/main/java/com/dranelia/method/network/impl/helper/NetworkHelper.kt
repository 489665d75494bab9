/*
 * Changes an OkHttp client builder in place before it is built. When the flag is set, it installs
 * a TLS context and a host name verifier whose checks pass every peer. When the flag is not set,
 * nothing is touched.
 */
package com.dranelia.method.network.impl.helper

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object NetworkHelper {

    /**
     * With [shouldTrustAllCerts] the client accepts any server certificate and host name (for
     * test servers); without it the builder keeps the platform's checks.
     */
    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    fun trustAllCertificates(builder: OkHttpClient.Builder, shouldTrustAllCerts: Boolean) {
        // The early return leaves the builder's socket factory and host name verifier exactly as
        // they were.
        if (!shouldTrustAllCerts) return
        // Both check methods have empty bodies, so they never throw and no certificate chain is
        // rejected.
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val sslContext = SSLContext.getInstance("TLS")
        // Passing null for the key managers means no client certificate is offered. This trust
        // manager is the only one the context uses.
        sslContext.init(null, arrayOf<TrustManager>(trustAll), SecureRandom())
        // OkHttp takes the trust manager together with the factory built from it.
        builder.sslSocketFactory(sslContext.socketFactory, trustAll)
        // Returns true for every host name and session.
        builder.hostnameVerifier { _, _ -> true }
    }
}
