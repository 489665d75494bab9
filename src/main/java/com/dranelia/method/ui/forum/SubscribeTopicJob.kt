/*
 * Sends the subscribe request for one topic and passes each emitted API state to
 * SubscribeTopicCollector, which shows the toast and updates the cached topic items.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.TopicItemUiData

internal class SubscribeTopicJob(
    private val topicData: TopicItemUiData,
    private val viewModel: ForumViewModel,
) {
    suspend fun run() {
        val topicId = topicData.topicId
        val topicTitle = topicData.title
        viewModel.apiHandler.handleRequest(viewModel.getSubscribeTopicFlow(topicId))
            .collect(SubscribeTopicCollector(viewModel, topicTitle, topicId))
    }
}
