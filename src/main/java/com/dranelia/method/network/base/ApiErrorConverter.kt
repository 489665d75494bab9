package com.dranelia.method.network.base

/**
 * Converts network failures into api error json data.
 */
interface ApiErrorConverter {

    /**
     * Returns the apiErrorJson data for a network failure.
     *
     * @param throwable : The throwable passed on a network failure
     * @param apiTag : A string tag which uniquely defines the api that is calling this function
     *
     * @return : A json data representing the ApiError Object
     */
    fun getApiException(throwable: Throwable, apiTag: String?): String

}
