package com.dranelia.method.api

import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.utils.DataManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the PHP API's requests (ApiInterface, ApiV5) with the signed-in user's key; a request
 * without a signed-in user goes out unsigned.
 */
class AppInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val authKey = DataManager.authKey
        if (authKey.isNotBlank()) builder.header(ApiConstants.AUTHORIZATION, authKey)
        return chain.proceed(builder.build())
    }
}
