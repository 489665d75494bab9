/*
 * Turns a media URI into an ExoPlayer MediaSource, choosing HLS, progressive or DASH from the URI
 * text. Every source shares one HTTP data source factory that sends the PlayerConstants user agent
 * and a fixed Referer header.
 */
package com.dranelia.method.views.player

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import kotlin.collections.mapOf

class MediaSourceBuilder {

    fun build(uri: Uri): MediaSource {

        val lastPathSegment = uri.lastPathSegment ?: ""
        val dataSourceFactory = DefaultHttpDataSourceFactory(PlayerConstants.USER_AGENT)
        dataSourceFactory.setDefaultRequestProperties(mapOf("Referer" to "https://fitness-app.example"))
        

        return when {
            // The whole URI string is checked here, so m3u8 in a query still selects HLS, and this
            // test runs before the mp3 and mp4 one.
            uri.toString().contains(PlayerConstants.FORMAT_M3U8) || lastPathSegment.contains(PlayerConstants.FORMAT_M3U8) -> {
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            }
            lastPathSegment.contains(PlayerConstants.FORMAT_MP3) || lastPathSegment.contains(PlayerConstants.FORMAT_MP4) -> {
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            }
            else -> {
                val dashChunkSourceFactory = DefaultDashChunkSource.Factory(dataSourceFactory)
                DashMediaSource.Factory(dashChunkSourceFactory, dataSourceFactory).createMediaSource(uri)
            }
        }
    }
}
