/*
 * Turns an API error into a create-topic failure report with its message and code, the title (null
 * as empty) and the milliseconds elapsed since startTime.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.base.androidComponent.ApiState

internal suspend fun CreateTopicViewModel.reportCreateTopicError(
    e: ApiState.Error,
    title: String?,
    videoId: String,
    startTime: Long,
) {
    val timeTake = System.currentTimeMillis() - startTime
    val message = e.message
    onCreateTopicFailure(
        message = message,
        code = e.apiCode,
        topicTitle = title.orEmpty(),
        videoId = videoId,
        elapsedTime = timeTake,
    )
}
