package com.dranelia.method.video_trimmer_compressor.model

/**
 * The information dialog's text for the video being trimmed, each value already formatted.
 */
data class VideoInformationUiData(
    override val videoFileName: String = "",
    override val videoFileSize: String = "",
    override val videoDuration: String = "",
    override val maxAllowedTrimTime: String = "",
) : IVideoInformationData
