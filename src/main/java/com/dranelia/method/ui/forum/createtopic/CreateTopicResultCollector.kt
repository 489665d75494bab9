/*
 * Receives the create/update topic request states and routes them to the view model. Success
 * reports the forum id; Error reports the message, code, title (null becomes empty), video id and
 * milliseconds since startTime; any other state is ignored.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class CreateTopicResultCollector(
    private val viewModel: CreateTopicViewModel,
    private val forumId: Int,
    private val title: String?,
    private val videoId: String,
    private val startTime: Long,
) : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        when (value) {
            is ApiState.Success -> {
                viewModel.updateStateCreateTopicSuccess(forumId = forumId)
            }

            is ApiState.Error -> {
                // startTime must be the request's start, since the reported duration runs from it
                // to this error.
                val timeTake = System.currentTimeMillis() - startTime
                viewModel.onCreateTopicFailure(
                    message = value.message,
                    code = value.apiCode,
                    topicTitle = title.orEmpty(),
                    videoId = videoId,
                    elapsedTime = timeTake,
                )
            }

            else -> Unit
        }
    }
}
