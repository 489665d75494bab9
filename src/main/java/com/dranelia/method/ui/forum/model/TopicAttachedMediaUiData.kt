/*
 * Models media attached to a topic as a photo, known by its file path, or a video with a file path
 * and an optional thumbnail bitmap, both keyed by an integer itemId.
 */
package com.dranelia.method.ui.forum.model

import android.graphics.Bitmap

sealed class TopicAttachedMediaUiData {

    abstract val itemId: Int

    data class Photo(
        override val itemId: Int,
        val photoFilePath: String
    ) : TopicAttachedMediaUiData()

    data class Video(
        override val itemId: Int,
        val thumbnailBitmap: Bitmap?,
        val filePath: String
    ) : TopicAttachedMediaUiData()
}
