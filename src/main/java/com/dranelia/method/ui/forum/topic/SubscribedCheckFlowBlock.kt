/*
 * Bridges the callback-based subscription check into a producer scope: it starts the request
 * through ApiSwitcher with one shared callback, then suspends.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class SubscribedCheckFlowBlock(
    private val checkTopicId: String
) {
    suspend operator fun invoke(scope: ProducerScope<ApiState<Boolean>>) {

        val subscribeCallBack = SubscribedCheckCallback(scope)
        ApiSwitcher.selectApi(
            { DotNetApiClient.subscribeForumAndTopic(checkTopicId, subscribeCallBack) },
            { ApiClient.checkSubscribe(checkTopicId, subscribeCallBack) }
        )

        // Suspends until the callback closes the channel after sending its single result, which
        // keeps the producer alive until then.
        scope.awaitClose()
    }
}
