/*
 * Holds progress media items for upload, each an image or a video keyed by itemId.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import android.net.Uri

sealed class CompletedWorkoutProgressUploadData {
    abstract val itemId: Int

    /**
     * These flags are declared in the base class body, so they are left out of data-class equals
     * and copy, and a copy starts with both false.
     */
    var isDeleted = false
    
    var isNotOnRemote = false

    data class Image(
        override val itemId: Int,
        val fileName: String = "",
        val originFileName: String = "",
        val fileUri: Uri? = null,
    ) : CompletedWorkoutProgressUploadData()

    data class Video(
        override val itemId: Int,
        var videoId: String = "",
        val filePath: String = "",
        val fileName: String = "",
        val sourceFileName: String = "",
    ) : CompletedWorkoutProgressUploadData()
}
