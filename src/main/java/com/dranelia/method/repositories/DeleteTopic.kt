/*
 * Starts a delete and reports its result through a producer scope. Only the TOPIC type sends a
 * request, ApiClient.deleteItems, and its DeleteTopicCallback sends the state and closes the
 * channel. awaitClose then holds the producer open until that close.
 */
package com.dranelia.method.repositories

import com.dranelia.method.api.ApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.forum.model.DeleteTopicType
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ForumRepositoryImpl.deleteTopic(
    deleteType: String,
    topicId: String,
    scope: ProducerScope<ApiState<Unit>>,
) {
    when (deleteType) {
        DeleteTopicType.TOPIC.type -> {
            ApiClient.deleteItems(
                topicId = topicId,
                type = deleteType,
                callback = DeleteTopicCallback(scope)
            )
        }

        // Comment, reply and unknown types close the channel at once without emitting, so
        // collectors see the flow end with no state.
        DeleteTopicType.COMMENT.type -> {
            scope.channel.close()
        }

        DeleteTopicType.REPLY.type -> {
            scope.channel.close()
        }

        else -> {
            scope.channel.close()
        }
    }

    // Keep the flow open until explicitly closed
    scope.awaitClose()
}
