package com.dranelia.method.video_trimmer_compressor.model

import android.graphics.Bitmap
import android.net.Uri

/**
 * The trim screen: its title, the video and its length, the frame strip of the seek bar, the
 * selected range (startSeekTime to endSeekTime, in milliseconds) and where the player seeks to.
 * isReadyToTrim enables the trim button once the video is read; isStopPlayVideo stops the player
 * while a trim starts.
 */
data class TrimVideoUiModel(
    val title: String = "",
    val isReadyToTrim: Boolean = false,
    val videoUri: Uri? = null,
    val videoDurationInMilSecond: Long = 0L,
    val maxAllowedTrimTime: Long = 0L,
    val frameBitmaps: List<Bitmap> = emptyList(),
    val startSeekTime: Long = 0L,
    val endSeekTime: Long = 0L,
    val seekTo: Long = -1L,
    val isStopPlayVideo: Boolean = false,
)
