/*
 * Holds seek bar layout values; only thumbWidthInPx can change after construction.
 */
package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.ui.geometry.Size

data class SeekBarUiData(
    val widthInDp: Float = 0f,
    val videoDurationInPx: Float = 1f,
    val frameSize: Size = Size.Zero,
    var thumbWidthInPx: Float = 0f
)
