/*
 * Converts stored workout progress media into display data with thumbnails and URLs, or into
 * upload data with a video ID or an image file name. Both conversions check video first, then a
 * non-blank image, and return null when neither is present.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.getFileName
import com.dranelia.method.model.WorkoutProgressMedia

fun WorkoutProgressMedia.toUiData(
    itemId: Int
): CompletedWorkoutProgressUiData? {
    // A video wins even when an image is also set. A missing thumbnail or URL becomes an empty
    // string.
    return when {
        this.video != null -> {
            CompletedWorkoutProgressUiData.Video(
                itemId = itemId,
                thumbnail = this.video.videoThumbnail.orEmpty(),
                remoteUrl = this.video.videoUrl.orEmpty()
            )
        }
        !this.image.isNullOrBlank() -> {
            CompletedWorkoutProgressUiData.Image(
                itemId = itemId,
                thumbnail = this.image.orEmpty()
            )
        }
        else -> null
    }
}

fun WorkoutProgressMedia.toUploadData(
    itemId: Int?,
): CompletedWorkoutProgressUploadData? {
     // A null itemId returns null before the media is checked.
     val id = itemId ?: return null
    return when {
        this.video != null -> {
            CompletedWorkoutProgressUploadData.Video(
                itemId = id,
                videoId = this.video.videoId.orEmpty()
            )
        }
        // The image value goes through getFileName before it is stored as fileName.
        !this.image.isNullOrBlank() -> {
            CompletedWorkoutProgressUploadData.Image(
                itemId = id,
                fileName = this.image.orEmpty()
                    .getFileName()
            )
        }
        else -> null
    }
}
