package com.dranelia.method.repositories

import com.dranelia.method.model.forum.TopicLiveSearchRequest

/**
 * The .NET branch of fetchTopicLiveSearch, given the same request as the Dranelia branch.
 */
suspend fun ForumRepositoryImpl.fetchTopicLiveSearchDotNet(request: TopicLiveSearchRequest) =
    dotNetApi.getTopicLiveSearch(request)
