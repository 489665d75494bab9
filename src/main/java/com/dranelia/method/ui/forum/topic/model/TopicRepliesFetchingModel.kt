/*
 * Holds the coroutine jobs for fetching topic details and reactions and sending replies; callers
 * reassign them in place.
 */
package com.dranelia.method.ui.forum.topic.model

import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import kotlinx.coroutines.Job

data class TopicRepliesFetchingModel(
    var fetchTopicDetailsDataJob: Job? = null,
    val mapOfReactionJobs: MutableMap<Long, Job> = mutableMapOf(),
    var fetchReactionJob: Job? = null,
    var sendNewReplyJob: Job? = null
) {
    /**
     * Cancels only the details and reaction fetch jobs; the mapped reaction jobs and
     * sendNewReplyJob keep running.
     */
    fun resetDataAndJobs() {
        // Cancel Fetch Topic Details Job
        fetchTopicDetailsDataJob?.cancelSafeIfRunning()

        // Cancel Fetch Reaction Job
        fetchReactionJob?.cancelSafeIfRunning()
    }
}
