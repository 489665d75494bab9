/*
 * Read-only text fields that video information models expose for display.
 */
package com.dranelia.method.video_trimmer_compressor.model

interface IVideoInformationData {
    val videoFileName: String
    val videoFileSize: String
    val videoDuration: String
    val maxAllowedTrimTime: String
}
