/*
 * Subscribes to the forum's topic through subscribeFirebaseTopicWithRetry and passes a callback
 * that marks the model's Firebase token as updated.
 */
package com.dranelia.method

import kotlinx.coroutines.CoroutineScope

internal class ForumTopicSubscriber(
    private val forumId: String,
    private val model: MainViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        subscribeFirebaseTopicWithRetry(
            true,
            forumId,
            1,
        ) {
            model.isFirebaseTokenUpdated = true
        }
    }
}
