/*
 * Produces the delete-reply result into a channel producer: it starts the delete request on
 * whichever API ApiSwitcher selects, hands both a DeleteReplyCallback bound to this scope, and
 * stays suspended until that callback closes the channel.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.ui.forum.model.DeleteTopicType
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Create the flow for deleting the reply
 */
class DeleteReplyFlowProducer(
    private val replyId: Long
) : suspend (ProducerScope<ApiState<Unit>>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<ApiState<Unit>>) {
        val callback: ApiClient.ApiRequestCallback = DeleteReplyCallback(scope)

        // Both branches send the reply id as a string with the REPLY content type and share one
        // callback, so the emitted state has the same shape whichever API runs.
        ApiSwitcher.selectApi(
            newApi = {
                DotNetApiClient.deleteCommentAndReply(
                    postId = replyId.toString(),
                    contentType = DeleteTopicType.REPLY.type,
                    callback = callback
                )
            },
            oldApi = {
                ApiClient.deleteItems(
                    postId = replyId.toString(),
                    contentType = DeleteTopicType.REPLY.type,
                    callback = callback
                )
            }
        )
        // Without this suspension the producer block would return before the asynchronous callback
        // sends its state.
        scope.awaitClose()
    }
}
