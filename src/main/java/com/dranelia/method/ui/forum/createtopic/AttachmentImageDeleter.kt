/*
 * Deletes the cached image file for an attachment, looked up in the view model's imageBinaryMap
 * under the item's pathOrUrl.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.ui.forum.topic.model.TopicAttachedMediaData
import java.io.File

internal class AttachmentImageDeleter(
    private val viewModel: CreateTopicViewModel,
    private val item: TopicAttachedMediaData
) {
    suspend operator fun invoke() {
        // A missing entry, or a value that is not a File, yields null and skips the deletion.
        val imageFile = viewModel.imageBinaryMap[item.pathOrUrl] as? File
        val path = imageFile?.absolutePath
        if (imageFile != null && !path.isNullOrBlank()) {
            viewModel.fileHandler.deleteFileBy(path = imageFile.absolutePath)
        }
    }
}
