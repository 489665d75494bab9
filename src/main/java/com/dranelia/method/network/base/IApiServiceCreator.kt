package com.dranelia.method.network.base

import kotlin.reflect.KClass

/**
 * An interface used to create api service instances
 */
interface IApiServiceCreator {
    /**
     * Creates an instance of the given api interface
     *
     * @param inputClass the api interface class
     * @param apiUrl url of the api
     *
     * @return An instance of the api interface
     */
    fun <T : Any> createApiService(inputClass: KClass<T>, apiUrl: String): T
}
