/*
 * Holds seek thumb position values, all defaulting to zero; update them through copy().
 */
package com.dranelia.method.video_trimmer_compressor.components

data class SeekThumbUiData(
    val seekTime: Float = 0f,
    val seekTimeInPx: Float = 0f,
    val scrolledSeekbarInPx: Float = 0f,
    val paddingStartInDp: Float = 0f
)
