/*
 * Builds Retrofit service implementations from an interface class and a base URL. All of them
 * share one injected OkHttpClient and one Gson instance.
 */
package com.dranelia.method.network.impl

import com.dranelia.method.network.base.IApiServiceCreator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import javax.inject.Inject
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiServiceCreatorImpl @Inject constructor(
    private val okHttpClient: OkHttpClient
) : IApiServiceCreator {
    /**
     * Lenient strictness lets the converter accept JSON that strict parsing would reject, and
     * pretty printing only changes how request bodies are serialized.
     */
    private val gson: Gson =
        GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .setPrettyPrinting()
            .create()

    /**
     * A new Retrofit is built on each call. Retrofit rejects a base URL whose path does not end in
     * '/' with an IllegalArgumentException.
     */
    override fun <T : Any> createApiService(
        inputClass: KClass<T>,
        apiUrl: String
    ): T {
        return Retrofit.Builder()
            .baseUrl(apiUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(inputClass.java)
    }

}
