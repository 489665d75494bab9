/*
 * Routes trim requests to one of two helpers, both built once from the same context: both plain
 * trims hand microsecond bounds to the stream-copy trimmer, while trim-and-compress forwards its
 * millisecond bounds, options and progress callback unchanged to the transcoder. Each helper's
 * Result is returned as is.
 */
package com.dranelia.method.video_trimmer_compressor.util

import android.content.Context
import android.net.Uri
import com.dranelia.method.video_trimmer_compressor.model.AppCompressVideoData
import java.io.File

/**
 * Engine that delegates plain trims to [StreamCopyTrimmer] and trim + compress to [Media3Transcoder].
 */
class Media3VideoTrimEngine(context: Context) : VideoTrimEngine {
    private val streamCopyTrimmer = StreamCopyTrimmer(context)
    private val media3Transcoder = Media3Transcoder(context)

    /**
     * Multiplies each bound by 1_000, so 2_500 ms becomes 2_500_000 µs, and the trimmer keeps a
     * sample exactly at the end.
     */
    override suspend fun trimQuickly(
        src: Uri,
        dst: File,
        startMs: Long,
        endMs: Long
    ): Result<Unit> {
        // Converts to microseconds for the extractors
        return streamCopyTrimmer.trim(
            src,
            dst,
            startUs = startMs * 1_000,
            endUs = endMs * 1_000
        )
    }

    /**
     * Passes the bounds through unconverted, so callers must already give microseconds.
     */
    override suspend fun trimAtKeyframes(
        src: Uri,
        dst: File,
        startFrameKeyUs: Long,
        endFrameKeyUs: Long
    ): Result<Unit> {
        // Keyframe bounds are already in microseconds
        return streamCopyTrimmer.trim(src, dst, startFrameKeyUs, endFrameKeyUs)
    }

    override suspend fun trimAndCompress(
        src: Uri,
        dst: File,
        startMs: Long,
        endMs: Long,
        options: AppCompressVideoData,
        onProgress: (Int) -> Unit
    ): Result<Unit> {
        return media3Transcoder.trimAndCompress(
            src, dst, startMs, endMs, options, onProgress
        )
    }
}
