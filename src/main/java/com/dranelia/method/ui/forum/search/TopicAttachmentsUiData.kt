/*
 * Closed set of attachment kinds: an image URL, or a video with separate thumbnail and video URLs.
 */
package com.dranelia.method.ui.forum.search

sealed class TopicAttachmentsUiData() {
    data class Images(
        val url: String
    ) : TopicAttachmentsUiData()

    data class Videos(
        val thumbnailUrl: String,
        val videoUrl: String,
    ) : TopicAttachmentsUiData()
}
