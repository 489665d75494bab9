/*
 * Trims a video between two millisecond positions and re-encodes it to H.264 video and AAC audio
 * with Media3, suspending the caller until the export completes, fails or is cancelled. The one
 * suspend method builds a clipped media item, video effects for scaling and optional frame
 * dropping, and encoder settings, then starts a Transformer and turns its listener callbacks into
 * a Result. A coroutine launched beside the export polls progress every 200 ms and passes it to
 * the callback. Completion, an export error, an exception from start and cancellation each stop
 * that poller, and the last three also delete any partial output file.
 */
package com.dranelia.method.video_trimmer_compressor.util

import android.content.Context
import android.media.MediaCodecInfo
import android.net.Uri
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.Presentation
import androidx.media3.transformer.AudioEncoderSettings
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import com.dranelia.method.video_trimmer_compressor.model.AppCompressVideoData
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Audio bitrate is fixed here and is not taken from the options.
 */
private const val AUDIO_BITRATE_BPS = 128000
/**
 * Slack above the target frame rate within which frames are not dropped.
 */
private const val FRAME_DROP_TOLERANCE_FPS = 2

/**
 * Orchestrates Media3 [Transformer] to trim an input [src] video into a
 * compressed video at [dst] on the main thread.
 *
 * Compression is achieved by:
 * - Scaling video dimensions via [Presentation]
 * - Dropping frames to hit the target FPS via [FrameDropEffect]
 * - Forcing the video encoder's target bitrate via [VideoEncoderSettings]
 *
 * Bitrate, scale and FPS are read from [options].
 * Export failures are returned as a failed [Result] instead of being thrown.
 */
class Media3Transcoder(
    private val context: Context,
) {

    /**
     * Runs on the main thread, so every Transformer call, including the progress polling, happens
     * on the thread where the Transformer was built.
     */
    suspend fun trimAndCompress(
        src: Uri,
        dst: File,
        startMilliSecond: Long,
        endMilliSecond: Long,
        options: AppCompressVideoData,
        onProgress: (Int) -> Unit,
    ): Result<Unit> = withContext(Dispatchers.Main.immediate) {
        // withContext waits for its child coroutines, so every path that resumes the continuation
        // must also cancel the progress job or the call would never return.
        suspendCancellableCoroutine { cont ->
            val clipping = MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(startMilliSecond)
                .setEndPositionMs(endMilliSecond)
                .build()

            val mediaItem = MediaItem.Builder()
                .setUri(src)
                .setClippingConfiguration(clipping)
                .build()

            val targetFps = options.frameRate
            // Example: with a target of 30, a source at 31 or 32 fps keeps its frames, while 60
            // fps or an unknown source rate of 0 triggers dropping. A target of 0 or less never
            // drops frames.
            val shouldDropToTargetFps = targetFps > 0 &&
                (options.sourceFrameRate == 0 ||
                    options.sourceFrameRate > targetFps + FRAME_DROP_TOLERANCE_FPS)

            val videoEffects = buildList<Effect> {
                // Scale-to-fit keeps the aspect ratio and fits the frame inside the width by
                // height box.
                add(Presentation.createForWidthAndHeight(options.width, options.height, Presentation.LAYOUT_SCALE_TO_FIT))
                if (shouldDropToTargetFps) {
                    add(FrameDropEffect.createDefaultFrameDropEffect(targetFps.toFloat()))
                }
            }

            val editedItem = EditedMediaItem.Builder(mediaItem)
                .setEffects(Effects(emptyList(), videoEffects))
                .build()

            val videoSettings = VideoEncoderSettings.Builder()
                .setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                .apply {
                    // A bitrate of 0 or less leaves the encoder's default bitrate in place.
                    if (options.targetBitrateBps > 0) {
                        // Values above Int range are clamped, so 3,000,000,000 becomes
                        // 2,147,483,647.
                        setBitrate(options.targetBitrateBps.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
                    }
                }
                .build()

            val audioSettings = AudioEncoderSettings.Builder()
                .setBitrate(AUDIO_BITRATE_BPS)
                .build()

            val encoderFactory = DefaultEncoderFactory.Builder(context)
                .setRequestedVideoEncoderSettings(videoSettings)
                .setRequestedAudioEncoderSettings(audioSettings)
                .build()

            Timber.tag("VideoCompress").d(
                "Media3Transcoder.trimAndCompress: " +
                    "targetBitrateBps=%d, audioBitrateBps=%d, " +
                    "width=%d, height=%d, frameRate=%d, startMs=%d, endMs=%d, " +
                    "src=%s, dst=%s",
                options.targetBitrateBps,
                AUDIO_BITRATE_BPS,
                options.width,
                options.height,
                options.frameRate,
                startMilliSecond,
                endMilliSecond,
                src,
                dst.absolutePath,
            )

            var transformer: Transformer
            transformer = Transformer.Builder(context)
                .setVideoMimeType(MimeTypes.VIDEO_H264)
                .setAudioMimeType(MimeTypes.AUDIO_AAC)
                .setEncoderFactory(encoderFactory)
                .build()

            // Polls the transformer's progress until the job is cancelled.
            val progressHolder = ProgressHolder()
            // Progress is only reported when the Transformer says it is available, so the callback
            // may skip early ticks.
            val progressJob = launch(Dispatchers.Main) {
                while (isActive) {
                    val state = transformer.getProgress(progressHolder)
                    if (state == Transformer.PROGRESS_STATE_AVAILABLE) {
                        onProgress(progressHolder.progress)
                    }
                    delay(200L)
                }
            }

            val listener = object : Transformer.Listener {
                override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                    progressJob.cancel()
                    // Forces a final 100, since polling stops before the last percentage may have
                    // been seen.
                    onProgress(100)
                    // The isActive check guards against resuming a continuation that has already
                    // been cancelled or resumed.
                    if (cont.isActive) cont.resume(Result.success(Unit))
                }

                override fun onError(
                    composition: Composition,
                    exportResult: ExportResult,
                    exportException: ExportException,
                ) {
                    progressJob.cancel()
                    // Removes the partial output so a failed export leaves no file at the
                    // destination.
                    if (dst.exists()) dst.delete()
                    if (cont.isActive) cont.resume(Result.failure(exportException))
                }
            }
            transformer.addListener(listener)

            // On coroutine cancellation the export is stopped and its unfinished output removed.
            // The continuation is not resumed here.
            cont.invokeOnCancellation {
                progressJob.cancel()
                transformer.cancel()
                if (dst.exists()) dst.delete()
            }

            // start can throw synchronously, and no listener callback follows in that case, so the
            // failure is reported here.
            try {
                transformer.start(editedItem, dst.absolutePath)
            } catch (throwable: Throwable) {
                progressJob.cancel()
                if (dst.exists()) dst.delete()
                if (cont.isActive) cont.resume(Result.failure(throwable))
            }
        }
    }
}
