/*
 * Bridges the API callback to a producer channel: success or failure each sends one ApiState and
 * then closes the channel, which releases the awaitClose in DeleteReplyFlowProducer.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope

class DeleteReplyCallback(
    private val scope: ProducerScope<ApiState<Unit>>
) : ApiClient.ApiRequestCallback {
    override fun onResponse(response: ApiResponse?) {
        scope.trySend(ApiState.success(Unit))
        scope.channel.close()
    }

    override fun onFailure(
        apiCode: Int?,
        errorCode: Int?,
        errorMessage: String?,
        response: ApiResponse?
    ) {
        // A null error message becomes an empty string, so the emitted Error always carries
        // non-null text.
        scope.trySend(ApiState.Error(message = errorMessage.orEmpty()))
        scope.channel.close()
    }
}
