/*
 * Describes progress media for editing a completed workout as either an image or a video. Each
 * variant exposes a display string that falls back to the local file URI when its primary string
 * is blank.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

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
         * A blank thumbnail, such as "  ", yields fileUri's string; if fileUri is also null, the
         * result is an empty string.
         */
        val url
            get() = thumbnail.ifBlank { fileUri?.toString() ?: "" }.toString()
    }

    data class Video(
        override val itemId: Int,
        override val thumbnail: String,
        val remoteUrl: String = "",
        val filePath: String = "",
        override val fileUri: Uri? = null,
    ) : CompletedWorkoutProgressUiData() {

        /**
         * Uses remoteUrl unless it is blank, then fileUri, then ""; filePath plays no part.
         */
        val videoUrl
            get() = remoteUrl.ifBlank { fileUri?.toString() ?: "" }.toString()
    }

    val isVideo
        get() = this is Video
}
