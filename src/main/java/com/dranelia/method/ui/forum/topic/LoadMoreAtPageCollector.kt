/*
 * Turns each page number it receives into a request on the fragment's viewModel to load the topic
 * and comments at that page, with itemIndex 1.
 */
package com.dranelia.method.ui.forum.topic

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreAtPageCollector(
    private val fragment: TopicFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.viewModel.callApiLoadTopicAndCommentsAtPage(
            value,
            itemIndex = 1
        )
    }
}
