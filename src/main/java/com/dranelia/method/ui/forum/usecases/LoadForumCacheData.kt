/*
 * Holds the mutable paging state for cached forum topics, and resetData returns it to the
 * first-page defaults.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.model.TopicResponse
import java.util.concurrent.atomic.AtomicInteger

data class LoadForumCacheData(
    var topicResponses: List<TopicResponse> = emptyList(),
    var currentPage: Int = 0,
    var nextPage: Int = 1,
    val endPage: Int = -1,
    var loadingPage: AtomicInteger = AtomicInteger(0),
    var fakeLoadFailed: Boolean = true,
) {
    /**
     * Leaves endPage and fakeLoadFailed as they are, and replaces loadingPage with a new counter
     * instead of zeroing the old one.
     */
    fun resetData() {
        topicResponses = emptyList()
        currentPage = 0
        nextPage = 1
        loadingPage = AtomicInteger(0)
    }
}
