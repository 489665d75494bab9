/*
 * Bridges the callback-based subscribe request into a channel flow. ApiSwitcher picks one of two
 * API clients, and both report to the same SubscribeTopicCallback. awaitClose keeps the producer
 * suspended until that callback sends one state and closes the channel.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<ApiState<ApiResponse>>.subscribeTopicProducer(topicId: Int) {
    val requestCallback = SubscribeTopicCallback(this@subscribeTopicProducer)
    ApiSwitcher.selectApi(newApi = {
        DotNetApiClient.subscribeForumAndTopic(
            topicId.toString(), requestCallback
        )
    }, oldApi = {
        ApiClient.checkSubscribe(topicId.toString(), requestCallback)
    })

    awaitClose()
}
