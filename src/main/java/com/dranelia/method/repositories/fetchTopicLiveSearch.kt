package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.forum.TopicLiveSearchRequest

// Lets ApiSwitcher choose between the .NET backend and the Dranelia backend.
suspend fun ForumRepositoryImpl.fetchTopicLiveSearch(searchTerm: String, page: Int) = run {
    // Built once, so whichever backend is chosen receives the identical search term and page.
    val request = TopicLiveSearchRequest(
        searchTerm = searchTerm,
        page = page
    )
    ApiSwitcher.selectApiResponse(
        { fetchTopicLiveSearchDotNet(request) },
        { fetchTopicLiveSearchDranelia(request) }
    )
}
