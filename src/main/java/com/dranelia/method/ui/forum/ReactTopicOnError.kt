/*
 * Lets callers with a ForumViewModel receiver reach ReactTopicJob.onError directly.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState

fun ForumViewModel.reactTopicOnError(
    topicId: Int,
    e: ApiState.Error,
) {
    ReactTopicJob.onError(this, topicId, e)
}
