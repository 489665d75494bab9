package com.dranelia.method.repositories

import com.dranelia.method.model.forum.TopicLiveSearchRequest

/**
 * The Dranelia branch of fetchTopicLiveSearch, given the same request as the .NET branch.
 */
suspend fun ForumRepositoryImpl.fetchTopicLiveSearchDranelia(request: TopicLiveSearchRequest) =
    draneliaApi.getTopicLiveSearch(request)
