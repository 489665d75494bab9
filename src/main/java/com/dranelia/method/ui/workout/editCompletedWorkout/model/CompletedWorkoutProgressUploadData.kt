/*
 * Tracks progress media for upload as image or video variants that share deletion and
 * remote-presence flags.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import android.net.Uri

sealed class CompletedWorkoutProgressUploadData {
    abstract val itemId: Int
    /**
     * Because these flags are declared in the base body, equals, hashCode and copy leave them out,
     * so a copy starts with both set to false.
     */
    var isDeleted: Boolean = false
    var isNotOnRemote: Boolean = false

    data class Video(
        override val itemId: Int,
        var videoId: String = "",
        val filePath: String = "",
        val fileName: String ="",
        val sourceFileName: String = ""
    ) : CompletedWorkoutProgressUploadData()

    data class Image(
        override val itemId: Int,
        val fileName: String = "",
        val fileUri: Uri? = null,
    ) : CompletedWorkoutProgressUploadData()
}
