/*
 * Maps one progress media entry to display or upload data, preferring video: a non-null video wins
 * even when an image link is also set, a non-blank image comes next, and null means there is
 * nothing to show or send.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.getFileName
import com.dranelia.method.model.WorkoutProgressMedia

internal fun WorkoutProgressMedia.toUiData(
    itemId: Int
): CompletedWorkoutProgressUiData? {

    video?.let {
        return CompletedWorkoutProgressUiData.Video(
            itemId = itemId,
            videoThumbnail = it.videoThumbnail.orEmpty(),
            videoUrl = it.videoUrl.orEmpty()
        )
    }

    if (image.isNullOrBlank().not()) {
        return CompletedWorkoutProgressUiData.Image(
            itemId = itemId,
            imageLink = image
        )
    }

    return null
}

internal fun WorkoutProgressMedia.toUploadData(itemId: Int?): CompletedWorkoutProgressUploadData? {
    // Without an item id, no upload entry is built at all, even if media exists.
    if (itemId == null) return null

    video?.let {
        // A null video id becomes an empty string rather than dropping the entry.
        return CompletedWorkoutProgressUploadData.Video(
            itemId = itemId,
            videoId = it.videoId ?: ""
        )
    }

    if (image.isNullOrBlank().not()) {
        return CompletedWorkoutProgressUploadData.Image(
            itemId = itemId,
            fileName = image.getFileName()
        )
    }

    return null
}
