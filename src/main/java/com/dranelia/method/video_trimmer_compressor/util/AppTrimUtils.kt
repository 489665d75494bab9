/*
 * Provides helpers for a video-trimming flow: it reads result extras from an Intent, manages a
 * cache subfolder of temporary trimmed videos, formats millisecond times as text, and finds
 * keyframe positions in a video file. getDefaultOutputFolder, deleteAllTempTrimmedVideos and
 * getNumberOfTempVideos all resolve the same cache subfolder from FOLDER_TRIM_VIDEO, so they see
 * the same files. Each keyframe helper opens its own MediaExtractor and walks the video tracks.
 * For each one it seeks with a sync mode, reads back the sample time and flags where the seek
 * landed, and releases the extractor in a finally block. Failures are logged and turned into
 * fallback values instead of being thrown.
 */
package com.dranelia.method.video_trimmer_compressor.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.dranelia.method.log.printDebugStackTrace
import java.io.File
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

object AppTrimUtils {
    /**
     * Returns null when the Intent carries no such extra.
     */
    fun getTrimmedVideoPath(intent: Intent) = intent.getStringExtra(INTENT_TRIMMED_VIDEO_PATH)

    fun getSourceVideoName(intent: Intent) = intent.getStringExtra(INTENT_SOURCE_VIDEO_NAME)

    /**
     * Creates the folder and any missing parents on first use, then returns it.
     */
    fun getDefaultOutputFolder(context: Context): File {
        val file = File(context.cacheDir, FOLDER_TRIM_VIDEO)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }


    /**
     * When isDeleteAll is true, which is the default, exceptVideoPaths is ignored and every
     * regular file directly inside the folder is deleted. Otherwise a file is kept when its
     * absolutePath exactly equals an entry, so callers must pass absolute paths. Subfolders are
     * neither entered nor removed.
     */
    fun deleteAllTempTrimmedVideos(appContext: Context, isDeleteAll: Boolean = true, exceptVideoPaths: List<String> = listOf()) {
        val exceptVideoPathsTemp = if (isDeleteAll) listOf() else exceptVideoPaths
        try {
            val file = File(appContext.cacheDir, FOLDER_TRIM_VIDEO)
            if (file.exists()) {
                // listFiles returns null if the folder cannot be listed, and the safe call then
                // deletes nothing.
                file.listFiles()?.forEach { child ->
                    if (child.isFile && child.exists() && !exceptVideoPathsTemp.contains(child.absolutePath)) {
                        child.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Counts every entry listFiles returns, subfolders included. Returns 0 when the folder is
     * missing, cannot be listed, or an exception occurs.
     */
    fun getNumberOfTempVideos(appContext: Context): Int {
        return try {
            val file = File(appContext.cacheDir, FOLDER_TRIM_VIDEO)
            if (!file.exists()) return 0
            file.listFiles()?.size ?: 0
        } catch (e: Exception) {
            e.printDebugStackTrace()
            0
        }
    }

    /**
     * Builds clock text with milliseconds, adding an hour field only when it is nonzero. Example:
     * 3723456 gives mSecond 456, seconds 3723, minute 62 % 60 = 2, hour 1 and seconds 3, so the
     * result is "01:02:03.456". 65000 gives "01:05.000". Hours are not capped.
     */
    internal fun formatTimeForCommand(timeInMilSecond: Long): String {
        val mSecond = timeInMilSecond % 1000
        var seconds = timeInMilSecond / 1000
        val minute = (seconds / 60) % 60
        val hour = seconds / 3600
        seconds %= 60

        return if (hour > 0) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d.%03d", hour, minute, seconds, mSecond)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d.%03d", minute, seconds, mSecond)
        }
    }

    /**
     * Drops the milliseconds and prints only the largest nonzero unit and the units below it.
     * Example: 3723456 gives "1h 2m 3s" in short form and "1 hour 2 minutes 3 seconds" in long
     * form. A unit is plural only when it is above 1, so 500 gives "0s" or "0 second".
     */
    internal fun formatTimeForUi(timeInMilSecond: Long, isShortType: Boolean = true): String {
        var seconds = timeInMilSecond / 1000
        val minute = (seconds / 60) % 60
        val hour = seconds / 3600
        seconds %= 60

        return if (isShortType && hour > 0) {
            String.format(Locale.getDefault(), "%dh %dm %ds", hour, minute, seconds)
        } else if (isShortType && minute > 0) {
            String.format(Locale.getDefault(), "%dm %ds", minute, seconds)
        } else if (isShortType) {
            String.format(Locale.getDefault(), "%ds", seconds)
        } else {
            //Long type
            if (hour > 0) {
                String.format(Locale.getDefault(), "%d %s %d %s %d %s", hour, if (hour > 1) "hours" else "hour", minute, if (minute > 1) "minutes" else "minute", seconds, if (seconds > 1) "seconds" else "second")
            } else if (minute > 0) {
                String.format(Locale.getDefault(), "%d %s %d %s", minute, if (minute > 1) "minutes" else "minute", seconds, if (seconds > 1) "seconds" else "second")
            } else {
                String.format(Locale.getDefault(), "%d %s", seconds, if (seconds > 1) "seconds" else "second")
            }
        }
    }

    /**
     * Treats floatTime as milliseconds and formats it like formatTimeForCommand after rounding to
     * the nearest millisecond. Example: 1500.6f becomes 1501, which gives "00:01.501". NaN or
     * infinite input returns "00:00".
     */
    fun convertToVideoDuration(floatTime: Float): String {
        if (floatTime.isNaN() || floatTime.isInfinite()) {
            return "00:00"
        }

        val timeInMilSecond = try {
            floatTime.roundToLong()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return "00:00"
        }

        val mSecond = timeInMilSecond % 1000
        var seconds = timeInMilSecond / 1000
        val minute = (seconds / 60) % 60
        val hour = seconds / 3600
        seconds %= 60

        return if (hour > 0) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d.%03d", hour, minute, seconds, mSecond)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d.%03d", minute, seconds, mSecond)
        }
    }

    /**
     * Returns true only when a SEEK_TO_CLOSEST_SYNC seek on a video track lands within toleranceUs
     * of timeUs on a sample flagged as sync. With the default tolerance of 0, the sync sample must
     * sit exactly at timeUs. The first matching track returns at once, and the finally block still
     * releases the extractor.
     */
    fun isKeyframe(filePath: String, timeUs: Long, toleranceUs: Long = 0L): Boolean {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(filePath)

            for (i in 0 until extractor.trackCount) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                    extractor.selectTrack(i)

                    extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    val actualSampleTime = extractor.sampleTime
                    val sampleFlags = extractor.sampleFlags

                    // abs gives the distance on either side of timeUs. Example: timeUs 2000000
                    // with tolerance 40000 accepts a sync sample anywhere from 1960000 to 2040000.
                    if (abs(actualSampleTime - timeUs) <= toleranceUs && ((sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC) != 0)) {
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return false
        } finally {
            extractor.releaseSafe()
        }
    }

    /**
     * Logs and swallows release errors, so a failure in a finally block cannot replace the
     * caller's return value.
     */
    private fun MediaExtractor.releaseSafe() {
        try {
            release()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Returns the sync sample time nearest to timeUs across the video tracks. Returns
     * Long.MAX_VALUE when no sync sample is found or setup fails. The MAX_VALUE start is far from
     * any non-negative timeUs, so the first sync sample found replaces it.
     */
    fun getClosestFrameKey(filePath: String, timeUs: Long): Long {
        val extractor = MediaExtractor()
        var result = Long.MAX_VALUE
        try {
            extractor.setDataSource(filePath)

            for (i in 0 until extractor.trackCount) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                    extractor.selectTrack(i)

                    extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    val sampleFlags = extractor.sampleFlags
                    val actualSampleTime = extractor.sampleTime

                    // A seek that lands on a non-sync sample leaves the result unchanged.
                    if ((sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC) == 0) continue
                    if (abs(result - timeUs) > abs(actualSampleTime - timeUs)) {
                        result = actualSampleTime
                    }
                }
            }

        } catch (e: Exception) {
            e.printDebugStackTrace()
        } finally {
            extractor.releaseSafe()
        }
        return result
    }

    /**
     * Each candidate comes from a SEEK_TO_PREVIOUS_SYNC seek, and the candidate nearest to timeUs
     * is kept. Long.MIN_VALUE means no sync sample was found or setup failed.
     */
    fun getNearestFrameKeyBefore(filePath: String, timeUs: Long): Long {
        val extractor = MediaExtractor()
        var result = Long.MIN_VALUE
        try {
            extractor.setDataSource(filePath)

            for (i in 0 until extractor.trackCount) {
                try {
                    if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                        extractor.selectTrack(i)

                        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                        val sampleFlags = extractor.sampleFlags
                        val actualSampleTime = extractor.sampleTime

                        // Here continue moves on to the next track from inside the try block.
                        if ((sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC) == 0) continue
                        // The sentinel test lets the first sync sample win without measuring a
                        // distance from Long.MIN_VALUE.
                        if (result == Long.MIN_VALUE || abs(result - timeUs) > abs(actualSampleTime - timeUs)) {
                            result = actualSampleTime
                        }
                    }
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    // An error on one track stops the scan, and the result found so far is kept.
                    break
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } finally {
            extractor.releaseSafe()
        }
        return result
    }

    /**
     * Mirrors getNearestFrameKeyBefore using SEEK_TO_NEXT_SYNC, with Long.MAX_VALUE meaning
     * nothing was found. Tracks are visited from the last index down to 0, and an error on a track
     * stops the scan with the result found so far.
     */
    fun getNearestFrameKeyAfter(filePath: String, timeUs: Long): Long {
        val extractor = MediaExtractor()
        var result = Long.MAX_VALUE
        try {
            extractor.setDataSource(filePath)

            for (i in extractor.trackCount - 1 downTo 0) {
                try {
                    if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                        extractor.selectTrack(i)

                        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_NEXT_SYNC)
                        val sampleFlags = extractor.sampleFlags
                        val actualSampleTime = extractor.sampleTime

                        if ((sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC) == 0) continue
                        if (result == Long.MAX_VALUE || abs(result - timeUs) > abs(actualSampleTime - timeUs)) {
                            result = actualSampleTime
                        }
                    }
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    break
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } finally {
            extractor.releaseSafe()
        }
        return result
    }

    /**
     * Returns a frame near the start of the video, or null if neither lookup finds a frame or the
     * source cannot be opened. The retriever is released in every case.
     */
    fun getVideoThumbnailUri(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap?
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(context, uri)
            bitmap = mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            if (bitmap == null) {
                // Falls back to the next sync frame after 0 when no closest sync frame is
                // returned.
                bitmap = mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_NEXT_SYNC)
            }
        } catch (e: Exception) {
            bitmap = null
            e.printDebugStackTrace()
        } finally {
            try {
                mediaMetadataRetriever.release()
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
        return bitmap
    }
}
