/*
 * Holds one media item attached to a topic, with optional video id, source name, thumbnail and
 * key-frame fields. The companion builds it from a SavedTopicAttachedMediaData by copying each
 * field and parsing the stored path into a Uri.
 */
package com.dranelia.method.ui.forum.topic.model

import android.net.Uri

data class TopicAttachedMediaData(
    val mediaType: AttachmentMediaType,
    val pathOrUrl: String,
    val uri: Uri,
    val videoId: String? = null,
    val sourceVideoName: String = "",
    val videoThumbnail: String? = null,
    val firstKeyFrame: Long = -1,
) {
    companion object {
        fun from(data: SavedTopicAttachedMediaData): TopicAttachedMediaData {
            return TopicAttachedMediaData(
                mediaType = data.mediaType,
                pathOrUrl = data.pathOrUrl,
                uri = Uri.parse(data.pathOrUrl),
                videoId = data.videoId,
                sourceVideoName = data.sourceVideoName,
                videoThumbnail = data.videoThumbnail,
                firstKeyFrame = data.firstKeyFrame,
            )
        }
    }
}
