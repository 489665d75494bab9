/*
 * Holds a failed API outcome with its code, optional error code, message id and parsed body;
 * logout is required only when the message is exactly "Login again".
 */
package com.dranelia.method.network.impl

import com.dranelia.method.network.base.IApiResponse
import com.dranelia.method.network.base.IFailedHandledResponse

data class FailedHandedResponse<T : IApiResponse> (
    val code: Int?,
    val errCode: Int? = null,
    val message: String?,
    val msgId: Int? = null,
    val response: T? = null
) : IFailedHandledResponse {
    override val mustLogOut: Boolean
        get() = message != null && message == "Login again"
}
