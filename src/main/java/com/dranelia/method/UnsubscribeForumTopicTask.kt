package com.dranelia.method

/**
 * Task run by [MainViewModel.unsubscribeAllFirebaseTopics] for each forum:
 * unsubscribes from the topic of [forumId].
 */
internal class UnsubscribeForumTopicTask(private val forumId: String) {

    fun run() {
        // Passing false unsubscribes; attempts start at number 1.
        subscribeFirebaseTopicWithRetry(false, forumId, 1)
    }
}
