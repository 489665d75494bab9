/*
 * Describes one photo or video picked for a post share. The two factory methods keep the type in
 * line with the fields they fill, and getMediaUri then picks which URI to display.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

import android.net.Uri

data class PostShareMediaUiModel(
    val mediaFileUri: Uri,
    val type: PostShareMediaType,
    val thumbnailVideoUri : Uri? = null,
    val videoDurationInSecond: Long? = null
) {
    companion object {
        fun createPhoto(photoUri: Uri) : PostShareMediaUiModel {
            return PostShareMediaUiModel(
                mediaFileUri = photoUri,
                type = PostShareMediaType.PHOTO
            )
        }

        fun createVideo(videoUri: Uri, thumbnailVideoUri : Uri?, videoDurationInSecond: Long? = null) : PostShareMediaUiModel {
            return PostShareMediaUiModel(
                mediaFileUri = videoUri,
                type = PostShareMediaType.VIDEO,
                thumbnailVideoUri = thumbnailVideoUri,
                videoDurationInSecond = videoDurationInSecond
            )
        }
    }

    fun isVideo() = type == PostShareMediaType.VIDEO

    fun isPhoto() = type == PostShareMediaType.PHOTO

    /**
     * For a video this returns the thumbnail, not the video file, so it is null when the video was
     * built without a thumbnail.
     */
    fun getMediaUri() : Uri?  {
        if (isVideo()) return thumbnailVideoUri
        return mediaFileUri
    }
}
