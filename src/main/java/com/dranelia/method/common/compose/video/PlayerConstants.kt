/*
 * URL suffixes matched to choose between HLS, progressive and DASH sources.
 */
package com.dranelia.method.common.compose.video

object PlayerConstants {
    const val FORMAT_M3U8 = ".m3u8"
    const val FORMAT_MP3 = ".mp3"
    const val FORMAT_MP4 = ".mp4"
}
