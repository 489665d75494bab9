package com.dranelia.method

/**
 * Task run by [MainViewModel.unsubscribeAllFirebaseTopics]: unsubscribes from the
 * topic shared by all users.
 */
internal class UnsubscribeAllTopicsTask {

    fun run() {
        // Passing false unsubscribes; attempts start at number 1.
        subscribeFirebaseTopicWithRetry(false, FIREBASE_TOPIC_ALL_USERS, 1)
    }
}
