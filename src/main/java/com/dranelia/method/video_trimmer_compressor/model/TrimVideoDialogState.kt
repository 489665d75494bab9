package com.dranelia.method.video_trimmer_compressor.model

import java.io.File

/**
 * The dialog the trim screen shows: none (StandBy), the trim options for a range on keyframes, the
 * warning with the keyframes around a range that is not, progress, an error, or the video's
 * information.
 */
sealed class TrimVideoDialogState {

    data object StandBy : TrimVideoDialogState()

    /** Both ends of the range sit on keyframes: the user picks how to trim [videoPath] into [outputFile]. */
    data class AskSelectOptionToTrimVideo(
        val videoPath: String,
        val outputFile: File,
    ) : TrimVideoDialogState()

    /**
     * The range does not start and end on keyframes: [nearestBeforeKeyFrame] and
     * [nearestAfterKeyFrame] are the keyframes around it, and [messageBuilders] the explanation in
     * parts, a part wrapped in <b>...</b> shown bold.
     */
    data class WarnSelectedNonKeyFrame(
        val videoPath: String,
        val outputFile: File,
        val nearestBeforeKeyFrame: Long,
        val nearestAfterKeyFrame: Long,
        val messageBuilders: List<String>,
    ) : TrimVideoDialogState()

    data class Loading(val message: String = "") : TrimVideoDialogState()

    data class Error(val title: String, val message: String) : TrimVideoDialogState()

    data class Information(val data: IVideoInformationData) : TrimVideoDialogState()
}
