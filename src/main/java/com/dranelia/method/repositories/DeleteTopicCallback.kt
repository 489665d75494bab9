/*
 * Passes ApiClient callbacks to a producer scope. Either callback sends one state and then closes
 * the channel, which ends the awaitClose in deleteTopic.
 */
package com.dranelia.method.repositories

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Sends the result of an [ApiClient] delete request to the flow and closes it.
 */
class DeleteTopicCallback internal constructor(private val scope: ProducerScope<ApiState<Unit>>) :
    ApiClient.ApiRequestCallback {

    override fun onResponse(response: ApiResponse?) {
        try {
            // trySendBlocking blocks the calling thread until the value is taken or the channel
            // closes. If that send fails, a non-blocking error send is tried instead.
            scope.trySendBlocking(ApiState.success(Unit)).onFailure {
                scope.trySend(ApiState.error())
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
            scope.trySendBlocking(
                ApiState.error()
            )
        }
        scope.channel.close()
    }

    /**
     * A null message becomes an empty string in the error state.
     */
    override fun onFailure(
        code: Int?,
        errCode: Int?,
        message: String?,
        response: ApiResponse?,
    ) {
        scope.trySendBlocking(
            ApiState.error(
                message = message ?: ""
            )
        )
        // Closing after the send ends the flow even if the send failed.
        scope.channel.close()
    }
}
