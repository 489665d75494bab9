/*
 * Drives a video trim screen. It reads the trim request from the launch arguments, builds seek-bar
 * thumbnails and tracks the chosen start and end in milliseconds, then runs one of three trim
 * paths through VideoTrimEngine and reports progress through three state flows. readArguments must
 * run first, because it sets _videoUri, _trimOptions and the default end that onTrimVideoClicked
 * checks. onTrimVideoClicked only validates and publishes a dialog; the UI answers with
 * onTrimVideoConfirmed, whose work runs in trimJob. Every success ends in onTrimSuccess, which
 * either starts a second trim-and-compress pass on a keyframe-cut intermediate file or deletes
 * temporary files and emits Back navigation.
 */
package com.dranelia.method.video_trimmer_compressor

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.common.dataHelper.utils.VideoUtils
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.video_trimmer_compressor.model.AppTrimVideoData
import com.dranelia.method.video_trimmer_compressor.model.IVideoInformationData
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoDialogState
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoNavigationState
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoOption
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoUiModel
import com.dranelia.method.video_trimmer_compressor.model.VideoInformationUiData
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils
import com.dranelia.method.video_trimmer_compressor.util.VideoTrimEngine
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class TrimVideoViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val trimEngine: VideoTrimEngine
) : ViewModel() {
    /**
     * Holds the input and output paths for the current trim. The two-pass flow in onTrimSuccess
     * rewrites videoFilePath and outputFilePath in place, so later reads see the intermediate
     * file.
     */
    private var _trimOptions = AppTrimVideoData()
    private var _videoUri: Uri? = null
    /**
     * Trim start in milliseconds, as handed to the engine's startMs. It is shifted during the
     * second pass so that it is relative to the intermediate file.
     */
    private var _startedTrim: Long = 0
    /**
     * Trim end in milliseconds. readTrimOptions fills it only while it is zero or negative.
     */
    private var _endedTrim: Long = 0
    /**
     * Set by toggleExportVideoLocation and read only when the final output is ready, to decide
     * whether it is also copied to the public Movies folder.
     */
    private var _exportVideoToExternalStorage = false
    /**
     * Cached result of getVideoInformationData, so repeated information dialogs query the file
     * only once.
     */
    private var _videoInformationData: IVideoInformationData? = null
    private val _uiState = MutableStateFlow(TrimVideoUiModel())
    val uiState = _uiState.asStateFlow()
    private val _navigationState: MutableStateFlow<TrimVideoNavigationState> =
        MutableStateFlow(TrimVideoNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()
    private val _dialogState: MutableStateFlow<TrimVideoDialogState> =
        MutableStateFlow(TrimVideoDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()
    val videoUri get() = _videoUri
    val compressOptions get() = _trimOptions.compressOption
    /**
     * True while the first, keyframe-cut pass of the two-pass trim-and-compress path is running.
     * It tells onTrimSuccess to start the second pass instead of finishing.
     */
    private var isCopyFirstThenTrim = false
    /**
     * Path of the intermediate file made by the first pass. Every exit path (success, error, back,
     * onCleared) deletes it and nulls it.
     */
    private var tempFilePath: String? = null
    /**
     * Keyframe positions in microseconds used by the first pass. -1 means unset, and onTrimSuccess
     * refuses to start the second pass while either is still -1.
     */
    private var nearestStartFrameKey: Long = -1
    private var nearestEndFrameKey: Long = -1
    /**
     * The running trim coroutine, kept so that a new confirmation or onBackScreen can cancel it.
     */
    private var trimJob: Job? = null
    /**
     * Size class from readTrimOptions. Together with the start time, it picks the two-pass path in
     * onTrimVideoConfirmed.
     */
    private var videoSizeType = VideoSize.SMALL

    fun readArguments(
        extras: Bundle?,
        density: Float
    ) {
        // Runs off the main thread because reading duration, size and many frames from the video
        // is blocking work.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                readTrimOptions(extras, density)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = e.message ?: "Something went wrong. Please try again!"
                    )
                }
            }
        }
    }

    private fun readTrimOptions(
        extras: Bundle?,
        density: Float
    ) {
        // On API 33 and above the typed getParcelable overload is used. Older releases use the
        // untyped one with a safe cast, so a wrong type yields null.
        val trimOptions = extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "KEY_TRIM_OPTIONS",
                    AppTrimVideoData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("KEY_TRIM_OPTIONS") as? AppTrimVideoData
            }
        }
        // A missing or mistyped KEY_TRIM_OPTIONS lands here, and readArguments turns the exception
        // into an error dialog.
        if (trimOptions == null) throw Exception("Video file is unavailable. Please try again!")
        val videoUri = trimOptions.videoFilePath?.let { Uri.parse(it) }
            ?: throw Exception("Video file is unavailable. Please try again!")
        _videoUri = videoUri
        _trimOptions = trimOptions
        val duration = VideoUtils.getVideoDurationInMilSecond(appContext, videoUri)
        val fileSize = FileUtil.getFileSizeFromUri(appContext, _videoUri)
        // Thresholds are in bytes, 400 MiB and 100 MiB. For example, a 250 MiB file is MEDIUM.
        videoSizeType = when {
            fileSize >= 400 * 1048576 -> VideoSize.LARGE
            fileSize >= 100 * 1048576 -> VideoSize.MEDIUM
            else -> VideoSize.SMALL
        }
        // Only the first read sets a default end, so a repeated readArguments call keeps the end
        // the user already chose. Example: maxAllowedTrimTime 60000 and duration 45000 give an end
        // of 45000.
        if (_endedTrim <= 0) {
            _endedTrim = min(_trimOptions.maxAllowedTrimTime, duration)
        }
        _uiState.update {
            it.copy(
                title = trimOptions.title.ifBlank { "Trim Video" },
                isReadyToTrim = true,
                videoUri = _videoUri,
                videoDurationInMilSecond = duration,
                maxAllowedTrimTime = _trimOptions.maxAllowedTrimTime,
                frameBitmaps = retrieveVideoFrames(duration, density),
                startSeekTime = _startedTrim,
                endSeekTime = _endedTrim
            )
        }
    }

    private fun retrieveVideoFrames(
        videoDuration: Long,
        density: Float
    ): MutableList<Bitmap> {
        val frameBitmaps = mutableListOf<Bitmap>()
        // Thumbnail height is 64 density-independent units in pixels. An infinite, NaN or
        // non-positive density falls back to 1, so density 2.75 gives 176 px and a bad density
        // gives 64 px.
        val maxHeightOfSeekBar = 64 * (density.takeIf { it.isInfinite() || it.isNaN() || it <= 0 }
            ?.let { 1f } ?: density)
        // The frame at 0 ms is fetched first because its width-to-height ratio picks the
        // frame-count table below.
        getFrameBitmapAt(frameBitmaps, 0, maxHeightOfSeekBar)
        val first = frameBitmaps.firstOrNull()
        // Aspect ratio of the first frame, with the height floored at 1 to avoid dividing by zero.
        // If no frame was decoded the ratio is 0, which selects the rate <= 0.5 branch.
        val rate = (first?.width).orZero() / maxOf(1f, 1f * (first?.height ?: 1))
        var frameCount: Long
        when {
            // Wide frames, such as 1920x1080 (ratio 1.78). Under 4 s the count is whole seconds,
            // so 3500 ms gives 3. Up to 120 s gives 5, up to 300 s gives 6, and 300–600 s keeps 7.
            // Above 600 s the count is duration/75000 held to 8..12, so 900 s gives 12.
            rate >= 1.5 -> {
                frameCount = 7L
                if (videoDuration < 4000L) frameCount = videoDuration / 1000L
                else if (videoDuration <= 120000L) frameCount = 5L
                else if (videoDuration > 300000L) {
                    if (videoDuration > 600000L) frameCount = (videoDuration / 75000).coerceIn(8, 12)
                } else frameCount = 6L
            }

            // Ratios from 1.0 to under 1.5. Under 4 s the count is whole seconds, up to 120 s
            // gives 6, and 120–300 s keeps 7. 300–600 s gives 8, and above 600 s the count is
            // duration/65000 held to 9..15.
            rate >= 1.0 -> {
                frameCount = 7L
                if (videoDuration < 4000L) frameCount = videoDuration / 1000L
                else if (videoDuration <= 120000L) frameCount = 6L
                else if (videoDuration > 300000L) {
                    if (videoDuration > 600000L) frameCount = (videoDuration / 65000).coerceIn(9, 15)
                    else frameCount = 8L
                }
            }

            // Tall frames, and also the case where no first frame was decoded. Under 6 s the count
            // is whole seconds, and 6–120 s keeps 10. Up to 300 s gives 11, up to 600 s gives 12,
            // and beyond that the count is duration/50000 held to 12..18.
            rate <= 0.5 -> {
                frameCount = 10L
                if (videoDuration < 6000L) frameCount = videoDuration / 1000L
                else if (videoDuration > 120000L) {
                    frameCount = if (videoDuration <= 300000L) 11L
                    else if (videoDuration <= 600000L) 12L
                    else (videoDuration / 50000).coerceIn(12, 18)
                }
            }

            else -> {
                // Ratios between 0.5 and 1.0. Under 6 s the count is whole seconds, and 6–120 s
                // gives 8. Up to 300 s gives 9, 300–600 s keeps 10, and above 600 s the count is
                // duration/60000 held to 10..18.
                frameCount = 10L
                if (videoDuration < 6000L) frameCount = videoDuration / 1000L
                else if (videoDuration > 120000L) {
                    if (videoDuration <= 300000L) frameCount = 9L
                    else if (videoDuration > 600000L) frameCount = (videoDuration / 60000).coerceIn(10, 18)
                } else frameCount = 8L
            }
        }
        // When the 0 ms frame exists it already fills slot 0, so the loop starts at slot 1. A
        // video shorter than one second gets a count of 0 and no further frames.
        val firstBitmapIndex = if (frameBitmaps.isNotEmpty()) 1L else 0L
        // Without a first frame, sampling starts one second into the video
        val start: Long = if (frameBitmaps.isNotEmpty()) 0L else 1000L
        for (i in firstBitmapIndex..<frameCount) {
            // Evenly spaced sample times. Example: 90000 ms with 5 frames gives 18000, 36000,
            // 54000 and 72000 after the first frame.
            var startedTime = start + (i * videoDuration) / frameCount
            // Only the 1000 ms offset can push a sample past the end. Such a sample is clamped to
            // the duration once, and the loop stops if the previous sample already sat at the end.
            if (startedTime > videoDuration) {
                if (i == 0L || start + (((i - 1) * videoDuration) / frameCount) == videoDuration) break
                startedTime = videoDuration
            }
            getFrameBitmapAt(frameBitmaps, startedTime, maxHeightOfSeekBar)
        }
        return frameBitmaps
    }

    private fun getFrameBitmapAt(
        frameBitmaps: MutableList<Bitmap>,
        seekTimeInMilSecond: Long,
        maxHeightOfSeekBarInPx: Float
    ) {
        // Without a URI no frame can be read, so the list is left unchanged. Frames that fail to
        // decode or scale are also skipped silently, so the list can be shorter than the frame
        // count.
        val videoUri = _videoUri ?: return
        VideoUtils.getFrameAtMilSecond(
            context = appContext,
            videoUri = videoUri,
            seekTimeInMilSecond = seekTimeInMilSecond
        )?.let { frame ->
            val bitmap = scaleBitmap(frame, maxHeightOfSeekBarInPx)
            bitmap?.let { frameBitmaps.add(it) }
        }
    }

    private fun scaleBitmap(
        bitmap: Bitmap,
        maxHeight: Float
    ): Bitmap? {
        var resultBitmap: Bitmap? = null
        // Non-positive dimensions return null and leave the source bitmap untouched.
        if (bitmap.width <= 0 || bitmap.height <= 0) return resultBitmap
        // A frame that already fits is returned as is, without copying or recycling.
        if (bitmap.height <= maxHeight) return bitmap
        // Keeps the aspect ratio. Example: 1920x1080 with a 176 px limit gives a ratio of about
        // 6.14 and a width of 312.
        val ratio = bitmap.height / maxHeight
        val width = bitmap.width / ratio
        try {
            resultBitmap = Bitmap.createScaledBitmap(bitmap, width.toInt(), maxHeight.toInt(), false)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } finally {
            try {
                // The full-size frame is recycled even when scaling failed, so the caller gets
                // null and must not touch the source again.
                bitmap.recycle()
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
        return resultBitmap
    }

    fun onStartedTrimChanged(startedTime: Long) {
        _startedTrim = startedTime
        // seekTo makes the player jump to the handle being dragged. The stored value is what the
        // trim paths later read.
        _uiState.update { it.copy(seekTo = startedTime) }
    }

    fun onEndedTrimChanged(endedTime: Long) {
        _endedTrim = endedTime
        _uiState.update { it.copy(seekTo = endedTime) }
    }


    fun onTrimVideoClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            // Pauses playback before validation. resetStateStopPlayVideo clears the flag once the
            // UI has acted on it.
            _uiState.update { it.copy(isStopPlayVideo = true) }
            val trimTime = _endedTrim - _startedTrim
            val maxAllowedTrimTime = _trimOptions.maxAllowedTrimTime
            if (trimTime > maxAllowedTrimTime) {
                // The limit is passed in whole seconds, truncated. A limit under 1000 ms becomes
                // 0, which showMaxTrimErrorDialog reports as an invalid limit.
                showMaxTrimErrorDialog(maxAllowedTrimTime / 1000)
                return@launch
            }
            // A range of exactly 100 ms is also rejected.
            if (trimTime <= 100) {
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = "Minimum trim duration is 100ms. Please adjust start time, end time and retry!"
                    )
                }
                return@launch
            }
            val outputFilePath = _trimOptions.outputFilePath
            if (outputFilePath.isNullOrBlank()) {
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = "Output file is unavailable. Please try again!"
                    )
                }
                return@launch
            }
            val inputFilePath = _trimOptions.videoFilePath
            if (inputFilePath == null) {
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = "Video is unavailable. Please try again!"
                    )
                }
                return@launch
            }
            val outputFile = try {
                File(outputFilePath)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = "Output file is unavailable. Please try again!"
                    )
                }
                return@launch
            }
            val isStartedTrimFrameKey =
                AppTrimUtils.isKeyframe(inputFilePath, _startedTrim, 10000L)
            val isEndedTrimFrameKey =
                AppTrimUtils.isKeyframe(inputFilePath, _endedTrim, 10000L)
            // When both ends fall on keyframes, the user picks a trim option directly, with no
            // warning about precision.
            if (isStartedTrimFrameKey && isEndedTrimFrameKey) {
                _dialogState.update {
                    TrimVideoDialogState.AskSelectOptionToTrimVideo(
                        videoPath = inputFilePath,
                        outputFile = outputFile
                    )
                }
                return@launch
            }
            // Neighbouring keyframes in microseconds: the start moves earlier and the end later,
            // so the suggested range covers the selection.
            val recommendedStartFrameKey = getNearestFrameKeyBefore(inputFilePath, _startedTrim)
            val recommendedEndFrameKey = getNearestFrameKeyAfter(inputFilePath, _endedTrim)
            // An empty or inverted keyframe range cannot be cut, so an error is shown instead of a
            // suggestion.
            if (recommendedStartFrameKey >= recommendedEndFrameKey) {
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = "Can't trim video due to technical issue. Please try again!"
                    )
                }
                return@launch
            }
            _dialogState.update {
                TrimVideoDialogState.WarnSelectedNonKeyFrame(
                    videoPath = inputFilePath,
                    outputFile = outputFile,
                    nearestBeforeKeyFrame = recommendedStartFrameKey,
                    nearestAfterKeyFrame = recommendedEndFrameKey,
                    messageBuilders = listOf(
                        "You selected a trim range from ",
                        "<b>" + AppTrimUtils.formatTimeForCommand(_startedTrim) + "</b>",
                        " to ",
                        "<b>" + AppTrimUtils.formatTimeForCommand(_endedTrim) + "</b>",
                        " for the video. But due to limitations, you can't trim quickly and precisely. So, we recommend trimming from ",
                        "<b>" + AppTrimUtils.formatTimeForCommand(recommendedStartFrameKey / 1000) + "</b>",
                        " to ",
                        "<b>" + AppTrimUtils.formatTimeForCommand(recommendedEndFrameKey / 1000) + "</b>",
                        ". If you want to trim exactly, please select the below option."
                    )
                )
            }
        }
    }

    private fun getNearestFrameKeyBefore(
        videoPath: String,
        selectedStartTimeInSeconds: Long
    ): Long {
        // Callers pass the millisecond trim position, so multiplying by 1000 gives the
        // microseconds expected by AppTrimUtils and stored as keyframe keys.
        val startFrameTimeUs = selectedStartTimeInSeconds * 1000
        var recommendedFrameKey = AppTrimUtils.getNearestFrameKeyBefore(
            videoPath,
            startFrameTimeUs
        )
        // A negative result or Long.MAX_VALUE counts as not found. The search then falls back to
        // the keyframe after, and finally to the closest one, whose result is returned even if it
        // is still a not-found value.
        if (recommendedFrameKey < 0 || recommendedFrameKey == Long.MAX_VALUE) {
            recommendedFrameKey = AppTrimUtils.getNearestFrameKeyAfter(
                videoPath,
                startFrameTimeUs
            )
        }
        if (recommendedFrameKey < 0 || recommendedFrameKey == Long.MAX_VALUE) {
            recommendedFrameKey = AppTrimUtils.getClosestFrameKey(
                videoPath,
                startFrameTimeUs
            )
        }
        return recommendedFrameKey
    }

    private fun getNearestFrameKeyAfter(
        videoPath: String,
        selectedEndTimeInSeconds: Long
    ): Long {
        val endFrameTimeUs = selectedEndTimeInSeconds * 1000
        var recommendedEndFrameKey = AppTrimUtils.getNearestFrameKeyAfter(
            videoPath,
            endFrameTimeUs
        )
        // Same fallback chain as getNearestFrameKeyBefore, in mirrored order: after, then before,
        // then closest.
        if (recommendedEndFrameKey < 0 || recommendedEndFrameKey == Long.MAX_VALUE) {
            recommendedEndFrameKey = AppTrimUtils.getNearestFrameKeyBefore(
                videoPath,
                endFrameTimeUs
            )
        }
        if (recommendedEndFrameKey < 0 || recommendedEndFrameKey == Long.MAX_VALUE) {
            recommendedEndFrameKey = AppTrimUtils.getClosestFrameKey(
                videoPath,
                endFrameTimeUs
            )
        }
        return recommendedEndFrameKey
    }

    fun resetStateStopPlayVideo() {
        _uiState.update { it.copy(isStopPlayVideo = false) }
    }

    fun onTrimVideoConfirmed(
        trimOption: TrimVideoOption,
        videoPath: String,
        outputFile: File
    ) {
        // Cancelling any earlier run first means only one trim writes to the output at a time.
        trimJob?.cancel()
        trimJob = viewModelScope.launchOnIO {
            // Clears the state of the two-pass path, so a previous run cannot make onTrimSuccess
            // start a second pass.
            isCopyFirstThenTrim = false
            nearestStartFrameKey = -1
            nearestEndFrameKey = -1
            when (trimOption) {
                TrimVideoOption.TrimExactly -> {
                    trimQuickly(
                        videoPath = videoPath,
                        outputFile = outputFile
                    )
                }

                is TrimVideoOption.TrimInexactly -> {
                    // The keyframe cut changes the real range, so the millisecond trim positions
                    // are reset to the keyframes. Example: 12000000 µs becomes 12000 ms.
                    _startedTrim = (trimOption.recommendedStartFrameKey / 1000)
                    _endedTrim = (trimOption.recommendedEndFrameKey / 1000)
                    trimAtKeyframes(
                        videoPath = videoPath,
                        outputFile = outputFile,
                        recommendedStartFrameKey = trimOption.recommendedStartFrameKey,
                        recommendedEndFrameKey = trimOption.recommendedEndFrameKey
                    )
                }

                TrimVideoOption.TrimAndCompress -> {
                    when {
                        // Medium files starting at 30 s or later, and large files starting at 5 s
                        // or later, are first cut quickly at surrounding keyframes. Compression
                        // then runs on the smaller intermediate file in onTrimSuccess. Example: a
                        // 250 MiB file trimmed from 45000 ms takes this path.
                        videoSizeType == VideoSize.MEDIUM && _startedTrim >= 30000 -> {
                            isCopyFirstThenTrim = true
                            nearestStartFrameKey = getNearestFrameKeyBefore(videoPath, _startedTrim)
                            nearestEndFrameKey = getNearestFrameKeyAfter(videoPath, _endedTrim)
                            trimAtKeyframes(
                                videoPath = videoPath,
                                outputFile = outputFile,
                                recommendedStartFrameKey = nearestStartFrameKey,
                                recommendedEndFrameKey = nearestEndFrameKey
                            )
                        }

                        videoSizeType == VideoSize.LARGE && _startedTrim >= 5000 -> {
                            isCopyFirstThenTrim = true
                            nearestStartFrameKey = getNearestFrameKeyBefore(videoPath, _startedTrim)
                            nearestEndFrameKey = getNearestFrameKeyAfter(videoPath, _endedTrim)
                            trimAtKeyframes(
                                videoPath = videoPath,
                                outputFile = outputFile,
                                recommendedStartFrameKey = nearestStartFrameKey,
                                recommendedEndFrameKey = nearestEndFrameKey
                            )
                        }

                        else -> {
                            trimAndCompress(
                                videoPath = videoPath,
                                outputFile = outputFile
                            )
                        }
                    }
                }
            }
        }
    }

    private suspend fun trimAndCompress(
        videoPath: String,
        outputFile: File
    ) {
        _dialogState.update {
            TrimVideoDialogState.Loading(
                message = "Preparing..."
            )
        }
        val inputFile = File(videoPath)
        // Read before the engine runs so that the compression ratio can be logged afterwards.
        // File.length gives 0 for a missing file, and the ratio guard below relies on that.
        val originalSize = inputFile.length()
        Timber.tag("VideoCompress").d(
            "Before compress: %.2f MB (%d bytes)",
            originalSize / (1024f * 1024f),
            originalSize
        )
        val result = trimEngine.trimAndCompress(
            src = inputFile.toUri(),
            dst = outputFile,
            startMs = _startedTrim,
            endMs = _endedTrim,
            options = compressOptions,
            onProgress = { progress ->
                _dialogState.update {
                    TrimVideoDialogState.Loading(
                        message = "Processing... $progress%"
                    )
                }
            }
        )
        result.onSuccess {
            val compressedSize = outputFile.length()
            // Size after compression as a percentage of the original. Example: 50 MB down to 20 MB
            // logs 40.0%.
            val ratio = if (originalSize > 0) (compressedSize * 100f / originalSize) else 0f
            Timber.tag("VideoCompress").d(
                "After compress: %.2f MB (%d bytes) | ratio: %.1f%%",
                compressedSize / (1024f * 1024f),
                compressedSize,
                ratio
            )
            // Success does not always end the flow here: in the two-pass path, this call starts
            // the second pass.
            onTrimSuccess()
        }
        result.onFailure {
            handleTrimFailure(error = it)
        }
    }

    private suspend fun trimQuickly(
        videoPath: String,
        outputFile: File
    ) {
        _dialogState.update {
            TrimVideoDialogState.Loading(
                message = "Preparing..."
            )
        }
        val inputFile = File(videoPath)
        // The exact start and end are passed straight to the engine's quick trim.
        val result = trimEngine.trimQuickly(
            src = inputFile.toUri(),
            dst = outputFile,
            startMs = _startedTrim,
            endMs = _endedTrim
        )
        result.onSuccess { onTrimSuccess() }
        result.onFailure {
            handleTrimFailure(error = it)
        }
    }

    private suspend fun trimAtKeyframes(
        videoPath: String,
        outputFile: File,
        recommendedStartFrameKey: Long,
        recommendedEndFrameKey: Long
    ) {
        _dialogState.update {
            TrimVideoDialogState.Loading(
                message = "Preparing..."
            )
        }
        val inputFile = File(videoPath)
        // Positions are keyframe times in microseconds, unlike the millisecond positions used by
        // the other two paths.
        val result = trimEngine.trimAtKeyframes(
            src = inputFile.toUri(),
            dst = outputFile,
            startFrameKeyUs = recommendedStartFrameKey,
            endFrameKeyUs = recommendedEndFrameKey
        )
        result.onSuccess { onTrimSuccess() }
        result.onFailure {
            handleTrimFailure(error = it)
        }
    }

    private suspend fun handleTrimFailure(error: Throwable) {
        // A cancelled job, for example from onBackScreen or a new confirmation, is rethrown so
        // that no error dialog appears. ensureActive also stops if the coroutine was cancelled
        // while the failure came from something else.
        if (error is CancellationException) throw error
        currentCoroutineContext().ensureActive()
        onTrimError(
            message = error.message ?: "Something went wrong. Please try again!"
        )
    }

    private suspend fun onTrimSuccess() {
        if (isCopyFirstThenTrim) {
            // Can't trim exactly, we trim quickly at keyframe position, then we need trim and compress at non keyframe position again.
            isCopyFirstThenTrim = false
            // Runs before videoFilePath is reassigned, so it removes the original input only if
            // that input lives in the cache directory.
            deleteTempInputVideo() // Delete the temp file
            if (nearestStartFrameKey == -1L || nearestEndFrameKey == -1L) {
                _dialogState.update {
                    TrimVideoDialogState.Error(
                        title = "Error",
                        message = "Something went wrong. Please try again!"
                    )
                }
                return
            }
            // The first pass's output becomes both the recorded temporary file and the input of
            // the second pass.
            tempFilePath = _trimOptions.outputFilePath
            _trimOptions.videoFilePath = _trimOptions.outputFilePath
            val inputFilePath = _trimOptions.videoFilePath.orEmpty()
            val outputFile = try {
                File(
                    AppTrimUtils.getDefaultOutputFolder(appContext),
                    "video_output_${System.currentTimeMillis()}.mp4"
                )
            } catch (e: Exception) {
                e.printDebugStackTrace()
                onTrimError(
                    message = e.message.ifNullOrBlank { "Something went wrong. Please try again!!" }
                )
                return
            }
            // The new timestamped file becomes the final output reported on navigation.
            _trimOptions.outputFilePath = outputFile.absolutePath
            // The second pass works on a file that begins at the start keyframe, so positions are
            // shifted by that keyframe while the length stays the same. Example: a start of 45000
            // ms with a keyframe at 42000000 µs gives a new start of 3000 ms. A 20000 ms range
            // then ends at 23000 ms, capped at the intermediate file's duration.
            val oldTrimRange = _endedTrim - _startedTrim
            val newStartTrimMs = max(
                a = _startedTrim - (nearestStartFrameKey / 1000),
                b = 0
            )
            _startedTrim = newStartTrimMs
            val newEndTrimMs = min(
                a = VideoUtils.getVideoDurationInMilSecond(
                    context = appContext,
                    videoUri = inputFilePath.toUri()
                ),
                b = newStartTrimMs + oldTrimRange
            )
            _endedTrim = newEndTrimMs
            // Capping the end at the intermediate file's duration can push it before the start. In
            // that case the run stops with an error, which also deletes the intermediate file.
            if (_startedTrim > _endedTrim) {
                onTrimError(
                    message = "Something went wrong. Please try again!"
                )
                return
            }
            // When this pass succeeds, onTrimSuccess runs again with the flag cleared and takes
            // the finishing branch.
            trimAndCompress(inputFilePath, outputFile)
        } else {
            // Can trim exactly
            deleteTempInputVideo() // Delete the input video or the temp file
            tempFilePath?.let { FileUtil.deleteFileIfExists(it) } // Delete the output video that is created by 1st trim
            tempFilePath = null // Reset the temp file path
            val outputFilePath = _trimOptions.outputFilePath.orEmpty()
            // The copy runs before navigation, so the exported file exists by the time the screen
            // closes.
            if (_exportVideoToExternalStorage) copyOutputVideoFile()
            _navigationState.update {
                TrimVideoNavigationState.Back(
                    outputPath = outputFilePath,
                    sourceFileName = _trimOptions.sourceFileName
                )
            }
        }
    }

    private fun onTrimError(message: String) {
        // Clears only the intermediate file. The original input and any final output are left in
        // place.
        tempFilePath?.let { FileUtil.deleteFileIfExists(it) } // Delete the output video in case failed when trim again
        tempFilePath = null // Reset the temp file path
        _dialogState.update {
            TrimVideoDialogState.Error(
                title = "Error",
                message = message
            )
        }
    }

    private fun deleteTempInputVideo() {
        val cachePath = appContext.cacheDir.absolutePath
        // Only paths under the app cache directory are deleted, so inputs elsewhere are never
        // removed here.
        _trimOptions.videoFilePath?.takeIf { it.startsWith(cachePath) }
            ?.let { FileUtil.deleteFileIfExists(it) }
    }

    private fun showMaxTrimErrorDialog(
        maxTrimTimeInSecond: Long
    ) {
        val sb = StringBuilder()
        val unexpectedError = "Something went wrong. The video limit is invalid!"
        // A limit under 1 second throws inside the try, and the exception's own message becomes
        // the dialog text. Examples of the message: 1 gives "1 second.", 45 gives "45 seconds.",
        // 60 gives "1 minute.", 180 gives "3 minutes.", and 90 gives "01 minute 30 seconds.".
        val errorMessage = try {
            sb.append("The video limit is ")
            if (maxTrimTimeInSecond < 1) {
                throw Exception(unexpectedError)
            } else if (maxTrimTimeInSecond == 1L) {
                sb.append("1 second. ")
            } else if (maxTrimTimeInSecond < 60) {
                sb.append("$maxTrimTimeInSecond seconds. ")
            } else if (maxTrimTimeInSecond == 60L) {
                sb.append("1 minute. ")
            } else if (maxTrimTimeInSecond % 60 == 0L) {
                sb.append("${maxTrimTimeInSecond / 60} minutes. ")
            } else {
                val minute = maxTrimTimeInSecond / 60
                val second = maxTrimTimeInSecond % 60
                sb.append(
                    String.format(
                        Locale.getDefault(),
                        "%02d %s %02d %s. ",
                        minute,
                        if (minute > 1) "minutes" else "minute",
                        second,
                        if (second > 1) "seconds" else "second"
                    )
                )
            }
            sb.append("Please trim your video before uploading.")
            sb.toString()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            e.message.ifNullOrBlank { "Something went wrong. Please try again!" }
        }
        _dialogState.update {
            TrimVideoDialogState.Error(
                title = "Error",
                message = errorMessage,
            )
        }
    }

    fun dismissDialog() {
        viewModelScope.launch {
            _dialogState.update { TrimVideoDialogState.StandBy }
        }
    }

    fun showInformationDialog() {
        viewModelScope.launch {
            // The first call computes the information and stores it in _videoInformationData, and
            // later calls reuse it.
            val information = _videoInformationData ?: getVideoInformationData()
            _videoInformationData = information
            _dialogState.update {
                TrimVideoDialogState.Information(
                    data = information
                )
            }
        }
    }

    private fun getVideoInformationData(): IVideoInformationData {
        val fileName = FileUtil.getFileName(appContext, videoUri)
        // A missing URI gives a duration of 0, which is then formatted for display.
        val duration = videoUri?.let { VideoUtils.getVideoDurationInMilSecond(appContext, it) } ?: 0L
        val fileSize = convertToFileSize(FileUtil.getFileSizeFromUri(appContext, videoUri))
        val fileDurationTime = AppTrimUtils.formatTimeForUi(duration)
        val maxAllowedTrimTime =
            AppTrimUtils.formatTimeForUi(_trimOptions.maxAllowedTrimTime, false)
        return VideoInformationUiData(
            videoFileName = fileName,
            videoFileSize = fileSize,
            videoDuration = fileDurationTime,
            maxAllowedTrimTime = maxAllowedTrimTime
        )
    }

    private fun convertToFileSize(fileLength: Long): String {
        // Uses 1024-based units. Example: 524288 bytes gives "512.00 KB" and 5242880 bytes gives
        // "5.00 MB". The digits follow the default locale.
        val fileSizeInKB = fileLength / 1024f
        return if (fileSizeInKB < 1024) {
            String.format(Locale.getDefault(), "%.2f KB", fileSizeInKB)
        } else {
            val fileSizeInMB = fileSizeInKB / 1024f
            String.format(Locale.getDefault(), "%.2f MB", fileSizeInMB)
        }
    }


    private fun convertToBitrate(bitrate: Long): String {
        val bitrateKb = bitrate / 1024f
        return if (bitrateKb < 1024) {
            String.format(Locale.getDefault(), "%.2f Kb/s", bitrateKb)
        } else {
            val bitrateMb = bitrateKb / 1024f
            String.format(Locale.getDefault(), "%.2f Mb/s", bitrateMb)
        }
    }

    fun toggleExportVideoLocation(isChecked: Boolean) {
        viewModelScope.launch {
            _exportVideoToExternalStorage = isChecked
        }
    }

    private suspend fun copyOutputVideoFile() {
        try {
            val fileName = try {
                // The file name is a timestamp down to the second. The fixed name is used only if
                // formatting throws.
                LocalDateTime.now().format(DateTimeFormatter.ofPattern(("yyyy_MM_dd_HH_mm_ss")))
            } catch (e: Exception) {
                e.printDebugStackTrace()
                "trimmed_video"
            }
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "acme_studio/trim/$fileName.mp4"
            )
            // An existing file with the same name is deleted with retries and recreated, and the
            // copy is skipped if the delete never succeeds.
            if (file.exists()) {
                val deleteFileSuccess = withRetry {
                    file.delete()
                }
                if (deleteFileSuccess) file.createNewFile()
                else {
                    Timber.tag("Video").e("Failed to delete the file to copy the trimmed video to external storage")
                    return
                }
            }
            // Copies from the final output path. Any exception is logged and swallowed, so export
            // failure never blocks navigation.
            FileUtil.copyFileFromTo(_trimOptions.outputFilePath, file.path)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    fun showErrorDialogFailedToPlayVideo() {
        viewModelScope.launchOnIO {
            _dialogState.update {
                TrimVideoDialogState.Error(
                    title = "Error",
                    message = "Failed to play the video! Please try again"
                )
            }
        }
    }

    fun onBackScreen() {// Delete the temp file and stop trimming immediately
        viewModelScope.launch {
            _dialogState.update {
                TrimVideoDialogState.Loading(message = "Removing temporary files...")
            }
            // The job is cancelled before files are deleted, so a running trim stops before its
            // input or intermediate file is removed. handleTrimFailure then stays silent because
            // the failure is a cancellation.
            trimJob?.cancel()
            deleteTempInputVideo()// Delete the temp file
            tempFilePath?.let { FileUtil.deleteFileIfExists(it) } // Delete the output video that is created by 1st trim
            tempFilePath = null // Reset the temp file path
            _navigationState.update { TrimVideoNavigationState.Back() }
        }
    }

    override fun onCleared() {
        // Runs when the ViewModel is discarded without onBackScreen. Only the intermediate file is
        // removed, not a cached input.
        tempFilePath?.let {
            FileUtil.deleteFileIfExists(it)
        } // Delete the output video that is created by 1st trim
        tempFilePath = null // Reset the temp file path
        super.onCleared()
    }
}
