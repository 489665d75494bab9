/*
 * Builds an uncached media source for a URI by looking at its last path segment. Names containing
 * .mp3 or .mp4 become progressive sources, names containing .m3u8 become HLS, and anything else is
 * treated as DASH. All three share one HTTP factory, which uses the same Referer header and
 * timeouts as ExoPlayerUtils.
 */
package com.dranelia.method.common.compose.video

import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

class MediaSourceBuilder {
    fun build(uri: Uri): MediaSource {
        // A URI with no path gives an empty string, which matches no suffix and goes to DASH. For
        // example, "/videos/clip.mp4" yields "clip.mp4" and is built as a progressive source.
        val url = uri.lastPathSegment ?: ""
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(
                mapOf("Referer" to EXOPLAYER_HEADER_REFERER)
            )
            .setConnectTimeoutMs(EXOPLAYER_CONNECT_TIMEOUT)
            .setReadTimeoutMs(EXOPLAYER_READ_TIMEOUT)
        return when {
            url.contains(PlayerConstants.FORMAT_MP3) || url.contains(PlayerConstants.FORMAT_MP4) -> {
                val mediaItem = MediaItem.fromUri(uri)
                ProgressiveMediaSource
                    .Factory(httpDataSourceFactory)
                    .createMediaSource(mediaItem)
            }

            url.contains(PlayerConstants.FORMAT_M3U8) -> {
                val mediaItem = MediaItem.fromUri(uri)
                HlsMediaSource
                    .Factory(httpDataSourceFactory)
                    .createMediaSource(mediaItem)
            }

            else -> {
                val mediaItem = MediaItem.Builder().setUri(uri).build()

                val dashMediaSourceFactory = DefaultDashChunkSource.Factory(
                    httpDataSourceFactory
                )
                val dashMediaSource = DashMediaSource.Factory(
                    dashMediaSourceFactory,
                    httpDataSourceFactory
                ).createMediaSource(mediaItem)

                dashMediaSource
            }
        }
    }
}
