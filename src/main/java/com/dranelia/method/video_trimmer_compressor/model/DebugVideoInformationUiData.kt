/*
 * Holds debug video details as display strings plus raw frame rate, resolution and rotation; only
 * the file size lacks a default.
 */
package com.dranelia.method.video_trimmer_compressor.model

import android.util.Size

data class DebugVideoInformationUiData(
    override val videoFileName: String = "",
    override val videoFileSize: String,
    override val videoDuration: String = "",
    override val maxAllowedTrimTime: String = "",
    val frameRate: Int = 0,
    val bitRate: String = ""  ,
    val resolution: Size = Size(0, 0),
    val rotation: Int = 0) : IVideoInformationData
