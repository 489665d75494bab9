/*
 * Turns one subscription-check API reply into a single ApiState<Boolean> sent into a producer
 * scope, then closes its channel so the collecting flow completes.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class SubscribedCheckCallback(private val scope: ProducerScope<ApiState<Boolean>>) :
    ApiClient.ApiRequestCallback {
    override fun onResponse(response: ApiResponse?) {
        try {
            // Only a message equal to subscribed after trimming and lowercasing gives true, so "
            // Subscribed " yields true and a null message yields false.
            val apiState: ApiState<Boolean> = ApiState.success(
                (response?.message ?: "").trim().lowercase() == "subscribed"
            )
            scope.trySendBlocking(apiState)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            scope.trySendBlocking(ApiState.error(message = e.message ?: ""))
        }
        scope.channel.close()
    }

    override fun onFailure(
        errorCode: Int?,
        responseCode: Int?,
        errorMessage: String?,
        response: ApiResponse?
    ) {
        // A missing error code or response code becomes -1, and a missing message becomes an empty
        // string.
        scope.trySendBlocking(
            ApiState.error(
                errorCode ?: -1,
                responseCode ?: -1,
                errorMessage ?: ""
            )
        )
        scope.channel.close()
    }
}
