/*
 * Turns an edited topic's remote attachments into attachment items and replaces the whole
 * attachment list with them, videos before images. Videos with null or blank urls are dropped and
 * urls are trimmed. Images are de-duplicated after removing nulls and blanks, and each one starts
 * a background download as it is mapped, so its file can be uploaded on submit.
 */
package com.dranelia.method.ui.forum.createtopic

import android.net.Uri
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.ui.forum.topic.model.AttachmentMediaType
import com.dranelia.method.ui.forum.topic.model.TopicAttachedMediaData
import kotlinx.coroutines.flow.update

internal suspend fun CreateTopicViewModel.setupAttachmentsWithTopicData(data: TopicResponse) {
    // Videos are de-duplicated by their raw url before trimming
    val videos = data.attachments?.videos
        ?.filterNotNull()
        ?.filter { it.videoUrl != null }
        ?.distinctBy { it.videoUrl }
        ?.mapNotNull {
            val url = it.videoUrl ?: return@mapNotNull null
            val trimmed = url.trim()
            if (trimmed.isBlank()) return@mapNotNull null
            TopicAttachedMediaData(
                mediaType = AttachmentMediaType.VIDEO,
                pathOrUrl = trimmed,
                videoId = it.videoId ?: "",
                uri = Uri.parse(trimmed),
                videoThumbnail = it.videoImage
            )
        } ?: emptyList()

    val images = data.attachments?.images
        ?.filterNotNull()
        ?.filter { it.isNotBlank() }
        ?.distinct()
        ?.map { url ->
            downloadImageInBackground(url)
            TopicAttachedMediaData(
                mediaType = AttachmentMediaType.IMAGE,
                pathOrUrl = url,
                uri = Uri.parse(url),
            )
        } ?: emptyList()

    // Example: video v1 and images a, a and a blank give [v1, a] and one download.
    val list = videos + images
    _mediaAttachmentList.update { list }
}
