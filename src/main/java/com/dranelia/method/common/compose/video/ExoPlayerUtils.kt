/*
 * Builds and configures ExoPlayer instances and the media sources they play, with one shared
 * on-disk cache behind HTTP loads. createExoPlayer() sets limits on track selection and buffering,
 * a loop rule for short clips and muting, and leaves the player paused. setNewMediaSourceFor()
 * gets the cache through getCache() and passes the URL to setMediaSource(). That method picks HLS,
 * progressive, DASH or the player's default handling from the URL's prefix and suffix. HTTP loads
 * go through the cache when it exists and straight to the network otherwise, and they always carry
 * the same Referer header and timeouts.
 */
package com.dranelia.method.common.compose.video

import android.content.Context
import android.util.Size

import androidx.core.net.toUri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import com.dranelia.method.log.printDebugStackTrace

import java.io.File

object ExoPlayerUtils {
    /**
     * Created on the first successful getCache() call and then returned by every later call.
     */
    private var simpleCache: SimpleCache? = null
    private const val VIDEO_CACHE_FOLDER = "video_cache"
    /**
     * 300 * 1024 * 1024 = 314572800 bytes; once cached content passes this, the least recently
     * used content is evicted.
     */
    private const val MAX_CACHE_SIZE_BYTES: Long = 300L * 1024L * 1024L

    val DEFAULT_SIZE = Size(1280, 720)

    /**
     * Synchronized so that concurrent first calls build only one SimpleCache, since a cache folder
     * can be held by a single instance at a time. If construction throws, the error is logged,
     * null is returned, and the next call tries again.
     */
    @Synchronized
    fun getCache(context: Context): SimpleCache? {
        try {
            if (simpleCache == null) {
                val applicationContext = context.applicationContext
                val cacheDirectory = File(applicationContext.cacheDir, VIDEO_CACHE_FOLDER)

                val cacheEvictor = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE_BYTES)
                val databaseProvider = StandaloneDatabaseProvider(applicationContext)

                simpleCache = SimpleCache(cacheDirectory, cacheEvictor, databaseProvider)
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        return simpleCache
    }

    fun createExoPlayer(
        context: Context,
        isMute: Boolean = true,
        maxVideoSize: Size = DEFAULT_SIZE,
        isAllowedLowestBitRate: Boolean = true,
        retryNumber: Int = 3
    ): ExoPlayer? {
        // A count of 0 gives no attempt at all. Each failure below retries with the count lowered
        // by one, so the default 3 allows three attempts before null is returned.
        if (retryNumber == 0) return null

        return try {
            val exoPlayerBuilder = ExoPlayer.Builder(context)
            val trackSelector = DefaultTrackSelector(context).apply {
                setParameters(
                    buildUponParameters()
                        .setMaxVideoSize(maxVideoSize.width, maxVideoSize.height)
                        .setConstrainAudioChannelCountToDeviceCapabilities(true)
                        .setForceLowestBitrate(isAllowedLowestBitRate)
                        .build()
                )
            }
            // Buffers at least 3 s and at most 10 s ahead and starts or resumes once 1 s is
            // buffered. It keeps 1 s behind the playhead, retained from the previous keyframe, and
            // lets time thresholds take priority over byte size.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(3000, 10000, 1000, 1000)
                .setBackBuffer(1000, true)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()
            val exoPlayer = exoPlayerBuilder
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build()
            // On each move to STATE_READY the loop mode is set from the duration: a 4000 ms clip
            // repeats with REPEAT_MODE_ALL, while a 12000 ms clip plays once.
            exoPlayer.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    if (playbackState == Player.STATE_READY) {
                        // videos of 5 seconds or less are looped
                        exoPlayer.repeatMode = if (exoPlayer.duration > 5 * 1000L) {
                            Player.REPEAT_MODE_OFF
                        } else Player.REPEAT_MODE_ALL
                    }
                }
            })

            if (isMute) {
                // Passing false turns off audio focus handling, so a muted player does not take
                // audio focus from other playback.
                exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, false)
                exoPlayer.volume = 0f
            } else {
                exoPlayer.volume = 1f
            }
            // Players start paused; callers must call play() themselves.
            exoPlayer.playWhenReady = false

            exoPlayer
        } catch (e: Exception) {
            // The retry repeats the call with a lower count, and the error is logged only when the
            // last attempt fails.
            return if (retryNumber > 1) {
                createExoPlayer(
                    context = context,
                    isMute = isMute,
                    maxVideoSize = maxVideoSize,
                    retryNumber = retryNumber - 1
                )
            } else {
                printDebugStackTrace(e)
                null
            }
        }
    }

    private fun setMediaSource(exoPlayer: ExoPlayer, videoUrl: String, simpleCache: SimpleCache?) {
        if (videoUrl.startsWith("http") && videoUrl.endsWith(PlayerConstants.FORMAT_M3U8)) {
            // Without a cache, data is fetched directly over HTTP and nothing is stored on disk.
            val dataFactory = if (simpleCache != null) {
                getCacheDataSourceFactory(simpleCache)
            } else {
                getHttpDataSourceFactory()
            }

            val mediaItem = MediaItem.fromUri(videoUrl.toUri())
            val mediaSource: MediaSource =
                HlsMediaSource.Factory(dataFactory).createMediaSource(mediaItem)

            exoPlayer.setMediaSource(mediaSource)
        } else if (videoUrl.startsWith("http") && videoUrl.endsWith(PlayerConstants.FORMAT_MP4)){
            val dataFactory = if (simpleCache != null) {
                getCacheDataSourceFactory(simpleCache)
            } else {
                getHttpDataSourceFactory()
            }

            val mediaItem = MediaItem.Builder()
                .setUri(videoUrl.toUri())
                .build()
            val mediaSource: MediaSource =
                ProgressiveMediaSource.Factory(dataFactory).createMediaSource(mediaItem)

            exoPlayer.setMediaSource(mediaSource)
        } else if (videoUrl.startsWith("http")) {
            val dataFactory = if (simpleCache != null) {
                getCacheDataSourceFactory(simpleCache)
            } else {
                getHttpDataSourceFactory()
            }
            val mediaItem = MediaItem.Builder()
                .setUri(videoUrl.toUri())
                .build()

            val dashMediaSourceFactory = DefaultDashChunkSource.Factory(
                dataFactory
            )
            val dashMediaSource = DashMediaSource.Factory(
                dashMediaSourceFactory,
                dataFactory
            ).createMediaSource(mediaItem)

            exoPlayer.setMediaSource(dashMediaSource)
        } else {
            exoPlayer.setMediaItem(MediaItem.Builder()
                .setUri(videoUrl.toUri())
                .build()
            )
        }
    }

    fun setNewMediaSourceFor(
        exoPlayer: ExoPlayer,
        context: Context,
        url: String
    ) {
        // getCache() runs on every call but builds the cache only once; a null result means plain
        // HTTP is used.
        val simpleCache = getCache(context)
        setMediaSource(exoPlayer, url, simpleCache)
    }

    /**
     * Reads check the cache first. Misses are fetched over HTTP and written back in fragments of 5
     * MiB (5242880 bytes). FLAG_IGNORE_CACHE_ON_ERROR makes a cache read error bypass the cache
     * for the rest of that request, so playback does not fail.
     */
    fun getCacheDataSourceFactory(simpleCache: SimpleCache): CacheDataSource.Factory {
        val upstreamFactory = getHttpDataSourceFactory()

        return CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheWriteDataSinkFactory(
                CacheDataSink.Factory()
                    .setCache(simpleCache)
                    .setFragmentSize(5L * 1024 * 1024)
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Every request carries the Referer header and 30000 ms connect and read timeouts taken from
     * the shared constants.
     */
    private fun getHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setDefaultRequestProperties(
                mapOf("Referer" to EXOPLAYER_HEADER_REFERER)
            )
            .setConnectTimeoutMs(EXOPLAYER_CONNECT_TIMEOUT)
            .setReadTimeoutMs(EXOPLAYER_READ_TIMEOUT)
    }
}
