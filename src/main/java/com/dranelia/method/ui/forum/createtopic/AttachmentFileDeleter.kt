/*
 * Deletes the attached item's file by its pathOrUrl through the view model's file handler,
 * suspending until that call returns.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.ui.forum.topic.model.TopicAttachedMediaData

internal class AttachmentFileDeleter(
    private val viewModel: CreateTopicViewModel,
    private val item: TopicAttachedMediaData
) {
    suspend operator fun invoke() {
        viewModel.fileHandler.deleteFileBy(path = item.pathOrUrl)
    }
}
