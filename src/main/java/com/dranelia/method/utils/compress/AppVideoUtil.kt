/*
 * Turns a video into either a shareable thumbnail or a trim-and-compress request.
 * getVideoThumbnailUri saves a decoded frame as a JPEG in the cache directory and returns a
 * FileProvider URI for it. trimVideo resolves the file path, builds settings through
 * getVideoCompressOption and starts the trimmer, whose Intent goes to the caller's launcher.
 * getVideoCompressOption chains frame-rate clamping, rotation-aware downscaling in
 * getCompressedResolution and a bitrate from getTargetBitrateBps, capped at the source bitrate
 * when that is known.
 */
package com.dranelia.method.utils.compress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import com.dranelia.method.androidHelper.extensions.getScreenSize
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.common.dataHelper.utils.VideoUtils
import com.dranelia.method.common.dataHelper.utils.closeSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.video_trimmer_compressor.model.AppCompressVideoData
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils
import com.dranelia.method.video_trimmer_compressor.util.AppTrimVideo
import java.io.File
import java.io.FileOutputStream

object AppVideoUtil {
    /**
     * Returns null when the retriever yields no frame; data-source or decode errors are logged and
     * rethrown.
     */
    fun getVideoThumbnailUri(context: Context, uri: Uri): Uri? {
        val retriever = MediaMetadataRetriever()
        var thumbnail: Bitmap? = null
        try {
            retriever.setDataSource(context, uri)
            thumbnail = retriever.getFrameAtTime()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            throw e
        } finally {
            try {
                // Runs in finally so the retriever is released on failure too; errors from release
                // itself are only logged.
                retriever.release()
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
        if (thumbnail != null) {
            var fos: FileOutputStream? = null
            try {
                // The timestamp keeps each call's file name distinct, so earlier thumbnails are
                // not overwritten.
                val thumbFile = File(context.cacheDir, "post_share_thumbnail_${System.currentTimeMillis()}.jpg")
                fos = FileOutputStream(thumbFile)
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                // getUriForFile throws IllegalArgumentException when no configured provider with
                // this authority covers the cache directory; that error is logged and rethrown
                // like any other.
                return FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    thumbFile
                )
            } catch (e: Exception) {
                e.printDebugStackTrace()
                throw e
            } finally {
                fos.closeSafe()
            }
        }
        return null
    }

    fun trimVideo(
        activity: Activity?,
        videoUri: Uri,
        max: Long,
        trimmingVideoActivityResult: ActivityResultLauncher<Intent>
    ) {
        // A null activity returns silently, with no toast and no launch.
        activity ?: return
        val inputVideoFilePath = VideoUtils.getVideoFilePath(activity, videoUri)
        if (inputVideoFilePath.isNullOrBlank()) {
            Toast.makeText(
                activity,
                "Video is unavailable. Please try again!",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The name is passed to the trimmer only as the source name, so a failure falls back to an
        // empty name instead of aborting.
        val videoFileName = try {
            File(inputVideoFilePath).name
        } catch (e: Exception) {
            e.printDebugStackTrace()
            ""
        }
        val compressVideoData = getVideoCompressOption(activity, videoUri)
        val outputFile = File(
            AppTrimUtils.getDefaultOutputFolder(activity),
            "trimmed_video_${System.currentTimeMillis()}.mp4"
        )
        // Clears any existing file at the output path before the trimmer writes to it.
        FileUtil.deleteFileIfExists(outputFile.absolutePath)
        AppTrimVideo()
            .setVideoPath(inputVideoFilePath)
            .setSourceVideoName(videoFileName)
            .setOutputFileUri(outputFile.absolutePath)
            .setMaxAllowedTrimTime(max)
            .setCompressOptions(compressVideoData)
            .start(activity) {
                trimmingVideoActivityResult.launch(it)
            }
    }

    private fun getVideoCompressOption(
        context: Context,
        videoUri: Uri
    ): AppCompressVideoData {
        // Frame rate is clamped to 24..60, then capped at 30: a 60 fps source gives 60 and 30, and
        // a 15 fps source gives 24 and 24.
        val originalFrameRate = VideoUtils.getFrameRate(context, videoUri)
            .coerceIn(MIN_VIDEO_FRAME_RATE, MAX_VIDEO_FRAME_RATE)
        val targetFrameRate = originalFrameRate
            .coerceAtMost(DEFAULT_VIDEO_FRAME_RATE)
        val screenSize = context.getScreenSize(false)
        // A 90 or 270 degree rotation swaps width and height, so the size matches the video as
        // displayed.
        val rawVideoResolution = VideoUtils.getVideoResolution(context, videoUri)
            ?.applyRotation(VideoUtils.getVideoRotation(context, videoUri))
        val compressedVideoResolution = getCompressedResolution(rawVideoResolution, screenSize)
        val sourceBitrateInBitsPerSecond = VideoUtils.getVideoBitRate(context, videoUri)
        val targetBitrateInBps = getTargetBitrateBps(
            width = compressedVideoResolution.width,
            height = compressedVideoResolution.height,
            frameRate = targetFrameRate,
            sourceBitrate = sourceBitrateInBitsPerSecond
        )
        // The result never exceeds a known source bitrate, so it can fall below the 2 Mbps floor:
        // a 1.5 Mbps source stays at 1.5 Mbps.
        val videoBitrateInBps = if (sourceBitrateInBitsPerSecond > 0) {
            minOf(sourceBitrateInBitsPerSecond, targetBitrateInBps)
        } else {
            targetBitrateInBps
        }
        return AppCompressVideoData(
            frameRate = targetFrameRate,
            sourceFrameRate = originalFrameRate,
            width = compressedVideoResolution.width,
            height = compressedVideoResolution.height,
            targetBitrateBps = videoBitrateInBps
        )
    }

    /**
     * Caps the short side at the screen width and keeps the aspect ratio. For example, 1080x1920
     * on a 720-wide screen gives 720x1280. A null video size gives 360x640, and a null screen size
     * uses 1080 as the cap.
     */
    private fun getCompressedResolution(
        videoSize: Size?,
        screenSize: Size?
    ): Size {
        val rawVideoSize = videoSize ?: return VideoResolution.NORMAL.resolution
        val screenResolution = screenSize ?: VideoResolution.FULL_HD.resolution
        val shortSide = minOf(rawVideoSize.width, rawVideoSize.height)
        val maxSide = screenResolution.width
        return if (shortSide > maxSide) {
            val aspectRatio = rawVideoSize.width.toFloat() / rawVideoSize.height.toFloat()
            if (rawVideoSize.width <= rawVideoSize.height) {
                Size(maxSide, (maxSide / aspectRatio).toInt())
            } else {
                Size((maxSide * aspectRatio).toInt(), maxSide)
            }
        } else {
            rawVideoSize
        }
    }

    private fun Size.applyRotation(rotationDegrees: Int): Size {
        // Normalizes negative or large angles first: -90 becomes 270, which swaps the sides.
        return when ((rotationDegrees % 360 + 360) % 360) {
            90, 270 -> Size(height, width)
            else -> this
        }
    }

    /**
     * Example: 1280x720 at 30 fps with a 3 Mbps source uses factor 0.15, so 921600 * 30 * 0.15 =
     * 4,147,200 bps, already inside the 2–8 Mbps range. A zero or at least 5 Mbps source uses
     * 0.13.
     */
    private fun getTargetBitrateBps(
        width: Int,
        height: Int,
        frameRate: Int,
        sourceBitrate: Long
    ): Long {
        // Bits per pixel per frame, higher for low-bitrate sources, clamped to the target bitrate range.
        val bitrateFactor = if (sourceBitrate > 0 && sourceBitrate < 5_000_000L) {
            when {
                sourceBitrate >= 2_000_000L -> 0.15
                sourceBitrate >= 1_000_000L -> 0.16
                else -> 0.18
            }
        } else {
            0.13
        }
        return (width.toLong() * height.toLong() * frameRate * bitrateFactor)
            .toLong()
            .coerceIn(MIN_TARGET_BITRATE_BPS, MAX_TARGET_BITRATE_BPS)
    }
}
