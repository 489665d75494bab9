/*
 * Turns a callback-based topic subscribe request into a flow of API states. A
 * SubscribeTopicCallback wraps this producer so that it can deliver results. ApiSwitcher chooses
 * between the two clients' calls, and awaitClose suspends until that callback closes the channel.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<ApiState<ApiResponse>>.subscribeTopicFlowBlock(topicId: Int?) {
    val apiRequestCallback = SubscribeTopicCallback(this)
    // Kotlin converts a null topicId to the text "null" here, and that text is what gets sent.
    ApiSwitcher.selectApi({ DotNetApiClient.subscribeForumAndTopic(topicId.toString(), apiRequestCallback) }, { ApiClient.checkSubscribe(topicId.toString(), apiRequestCallback) })
    // Keeps the flow open until the callback closes the channel
    awaitClose()
}
