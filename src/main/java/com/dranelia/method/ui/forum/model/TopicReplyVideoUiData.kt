package com.dranelia.method.ui.forum.model

/**
 * UI data model class for video attached to reply item
 *
 * @property videoId video id
 * @property videoUrl video url
 * @property thumbnailUrl video thumbnail
 */
data class TopicReplyVideoUiData(
    val videoId: String = "",
    val videoUrl: String = "",
    val thumbnailUrl: String = ""
)
