/*
 * Immutable record of an attached media item, with optional video metadata. The from function
 * builds one from a TopicAttachedMediaData by copying five fields one to one.
 */
package com.dranelia.method.ui.forum.topic.model

/**
 * Saved copy of a [TopicAttachedMediaData].
 */
data class SavedTopicAttachedMediaData(
    val mediaType: AttachmentMediaType,
    val pathOrUrl: String,
    val videoId: String? = null,
    val sourceVideoName: String = "",
    val videoThumbnail: String? = null,
    val firstKeyFrame: Long = -1L,
) {
    companion object {
        /**
         * firstKeyFrame is not passed here, so any record built this way keeps the -1 default.
         */
        fun from(data: TopicAttachedMediaData): SavedTopicAttachedMediaData =
            SavedTopicAttachedMediaData(
                mediaType = data.mediaType,
                pathOrUrl = data.pathOrUrl,
                videoId = data.videoId,
                sourceVideoName = data.sourceVideoName,
                videoThumbnail = data.videoThumbnail,
            )
    }
}
