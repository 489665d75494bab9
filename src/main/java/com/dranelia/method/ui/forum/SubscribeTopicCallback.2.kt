package com.dranelia.method.ui.forum

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Each outcome sends one state and then closes the channel, ending the flow.
 */
class SubscribeTopicCallback internal constructor(private val scope: ProducerScope<ApiState<ApiResponse>>) :
    ApiClient.ApiRequestCallback {
    override fun onResponse(response: ApiResponse) {
        scope.trySendBlocking(ApiState.success(response))
        scope.channel.close()
    }

    override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
        // A null message becomes empty; the codes and response are dropped.
        scope.trySendBlocking(ApiState.error(message = message.orEmpty()))
        scope.channel.close()
    }
}
