/*
 * One attachment shown in topic details: either an image URL, or a video URL with its thumbnail
 * URL.
 */
package com.dranelia.method.ui.forum.topic.model

sealed class TopicDetailsAttachmentData {
    data class Video(val thumbnailUrl: String, val videoUrl: String) : TopicDetailsAttachmentData()
    data class Image(val url: String) : TopicDetailsAttachmentData()
}
