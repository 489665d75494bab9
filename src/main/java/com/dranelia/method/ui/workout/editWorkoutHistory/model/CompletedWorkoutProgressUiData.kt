/*
 * Holds progress media items for display, each either an image or a video, with a shared id, an
 * optional local Uri and a thumbnail.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import android.net.Uri

sealed class CompletedWorkoutProgressUiData {
    abstract val itemId: Int

    abstract val fileUri: Uri?

    abstract val thumbnail: String

    data class Image(
        override val itemId: Int,
        override val fileUri: Uri? = null,
        override val thumbnail: String,
    ) : CompletedWorkoutProgressUiData() {
        /**
         * Uses a non-blank thumbnail first, then the Uri as text, then an empty string; a blank
         * thumbnail with a Uri gives the Uri string.
         */
        val url: String
            get() = thumbnail.ifBlank { fileUri?.toString() ?: "" }
    }

    data class Video(
        override val itemId: Int,
        override val thumbnail: String,
        val remoteUrl: String = "",
        val filePath: String = "",
        override val fileUri: Uri? = null,
    ) : CompletedWorkoutProgressUiData() {
        /**
         * Uses the same fallback as url but starts from remoteUrl, so a video with no remote URL
         * uses its local Uri.
         */
        val videoUrl: String
            get() = remoteUrl.ifBlank { fileUri?.toString() ?: "" }
    }

    val isVideo get() = this is Video
}
