/*
 * Sends the subscription toggle for one forum through the repository's phpApi client.
 */
package com.dranelia.method.repositories

internal suspend fun ForumRepositoryImpl.toggleSubscriptionRequest(forumId: String) =
    phpApi.toggleSubscribe(
        forumId
    )
