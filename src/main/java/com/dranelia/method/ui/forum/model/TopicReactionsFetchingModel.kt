/*
 * Pairs a topic id (default -1) with an optional coroutine Job.
 */
package com.dranelia.method.ui.forum.model

import kotlinx.coroutines.Job

data class TopicReactionsFetchingModel(
    val topicId: Int = -1,
    val fetchJob: Job? = null
)
