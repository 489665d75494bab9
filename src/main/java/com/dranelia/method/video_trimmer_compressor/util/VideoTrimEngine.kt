package com.dranelia.method.video_trimmer_compressor.util

import android.net.Uri
import com.dranelia.method.video_trimmer_compressor.model.AppCompressVideoData
import java.io.File

/**
 * Abstract interface for video trim and compression operations.
 * 3 distinct trim/compress methods; trimAndCompress reports progress via a callback.
 */
interface VideoTrimEngine {

    /**
     * Method 1: Quick Trim (Packet Trimming)
     * Copies the samples between startMs and endMs.
     */
    suspend fun trimQuickly(
        src: Uri,
        dst: File,
        startMs: Long,
        endMs: Long
    ): Result<Unit>

    /**
     * Method 2: Trim at KeyFrames
     * Bounds are given in microseconds.
     */
    suspend fun trimAtKeyframes(
        src: Uri,
        dst: File,
        startFrameKeyUs: Long,
        endFrameKeyUs: Long
    ): Result<Unit>

    /**
     * Method 3: Trim & Compress
     * Trims and re-encodes with the requested options, reporting progress via the onProgress callback.
     */
    suspend fun trimAndCompress(
        src: Uri,
        dst: File,
        startMs: Long,
        endMs: Long,
        options: AppCompressVideoData,
        onProgress: (Int) -> Unit
    ): Result<Unit>
}
