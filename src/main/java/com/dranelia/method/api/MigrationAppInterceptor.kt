package com.dranelia.method.api

import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.utils.DataManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the migration APIs' requests (DraneliaDotNetApi, DraneliaApi) with the signed-in user's
 * key, in the Authorization header and the token header.
 */
class MigrationAppInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val authKey = DataManager.authKey
        if (authKey.isNotBlank()) {
            builder.header(ApiConstants.AUTHORIZATION, authKey)
            builder.header(ApiConstants.TOKEN_HEADER, authKey)
        }
        return chain.proceed(builder.build())
    }
}
