package com.dranelia.method.ui.forum

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class SubscribeTopicCallback(
    private val producerScope: ProducerScope<ApiState<ApiResponse>>
) : ApiClient.ApiRequestCallback {
    /**
     * Each request yields exactly one value. Closing the channel afterwards lets the producer's
     * awaitClose return, which completes the flow.
     */
    override fun onResponse(response: ApiResponse?) {
        // trySendBlocking blocks the callback thread until the value is delivered or the channel
        // is closed. ApiClient only answers here with a body, so the error branch is a guard.
        producerScope.trySendBlocking(response?.let { ApiState.success(it) } ?: ApiState.error())
        producerScope.channel.close()
    }

    override fun onFailure(
        httpCode: Int?,
        errCode: Int?,
        message: String?,
        response: ApiResponse?
    ) {
        // A null message becomes an empty string, and the HTTP and error codes are not passed on.
        producerScope.trySendBlocking(ApiState.error(message = message.orEmpty()))
        producerScope.channel.close()
    }

}
