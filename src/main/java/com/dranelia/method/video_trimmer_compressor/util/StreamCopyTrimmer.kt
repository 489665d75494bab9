package com.dranelia.method.video_trimmer_compressor.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Native MediaExtractor -> MediaMuxer pure stream-copy trimmer.
 *
 * - No decoding, no encoding — copies encoded samples as-is.
 * - Every video and audio track of the source is copied.
 * - Output PTS is rebased so the trimmed clip starts at 0.
 * - All I/O runs on IO dispatcher with real cancellation support (isActive checks).
 */
class StreamCopyTrimmer(private val context: Context) {

    /**
     * @param startUs inclusive start bound in microseconds.
     * @param endUs   inclusive end bound in microseconds. A sample at the
     *                exact end timestamp is kept.
     */
    suspend fun trim(src: Uri, dst: File, startUs: Long, endUs: Long): Result<Unit> =
        withContext(Dispatchers.IO) {
            val result = runCatching {
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(context, src, null)

                    // Rebase: output starts at 0. Use the global minimum sample PTS
                    // across interleaved video+audio starting at startUs, so no input
                    // sample ever lands at a negative output PTS.
                    val ptsOffset = computePtsOffset(extractor, startUs)

                    val muxer = MediaMuxer(dst.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                    try {
                        val trackMap = LinkedHashMap<Int, Int>() // extractor track index -> muxer track index
                        for (i in 0 until extractor.trackCount) {
                            val format = extractor.getTrackFormat(i)
                            // Tracks with no MIME type, or ones that are neither video nor audio
                            // (such as subtitles), are never selected, so their samples never come
                            // out of the extractor.
                            val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                            val isVideo = mime.startsWith("video/")
                            val isAudio = mime.startsWith("audio/")
                            if (!isVideo && !isAudio) continue

                            extractor.selectTrack(i)
                            trackMap[i] = muxer.addTrack(format)
                        }
                        // Seek again once all copy tracks are selected, since the per-track seeks
                        // in computePtsOffset left the read position undefined for the combined
                        // selection.
                        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                        muxer.start()

                        // One buffer is shared by all tracks and sized to the largest reported
                        // KEY_MAX_INPUT_SIZE. For example, 3 MB stays 3 MB, no report gives 1 MB,
                        // and 40 MB is capped at 16 MB.
                        val buffer = ByteBuffer.allocate(maxInputSizeBytes(extractor, trackMap.keys))
                        val info = MediaCodec.BufferInfo()
                        while (isActive) {
                            val trackIndex = extractor.sampleTrackIndex
                            if (trackIndex < 0) break

                            val sampleTimeUs = extractor.sampleTime
                            // Samples arrive interleaved across tracks, so copying stops at the
                            // first sample of any track past endUs.
                            if (sampleTimeUs > endUs) break

                            val outUs = sampleTimeUs - ptsOffset
                            // For example, with ptsOffset 4_000_000, an audio sample at 3_980_000
                            // gives -20_000 and is skipped.
                            if (outUs < 0) {
                                // Pre-roll sample before the global start PTS
                                extractor.advance()
                                continue
                            }

                            val trimmedTrack = trackMap[trackIndex]
                            val size = extractor.readSampleData(buffer, 0)
                            if (size < 0) break

                            if (trimmedTrack != null) {
                                info.offset = 0
                                info.size = size
                                info.presentationTimeUs = outUs
                                // The extractor sync flag is translated to the muxer key-frame
                                // flag so seeking in the output still finds keyframes.
                                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) {
                                    MediaCodec.BUFFER_FLAG_KEY_FRAME
                                } else {
                                    0
                                }
                                muxer.writeSampleData(trimmedTrack, buffer, info)
                            }
                            extractor.advance()
                        }

                        // The loop also ends when the coroutine is cancelled, and stop() then
                        // finalizes whatever samples were already written.
                        muxer.stop()
                    } finally {
                        muxer.release()
                    }
                } finally {
                    extractor.release()
                }
            }
            if (result.isFailure && dst.exists()) {
                dst.delete() // Never leave half-written trimmed files behind
            }
            result
        }

    private fun maxInputSizeBytes(extractor: MediaExtractor, trackIndices: Collection<Int>): Int {
        var max = MIN_BUFFER_BYTES
        for (i in trackIndices) {
            val format = extractor.getTrackFormat(i)
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                max = maxOf(max, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
            }
        }
        return max.coerceIn(MIN_BUFFER_BYTES, MAX_BUFFER_BYTES)
    }

    /**
     * Global PTS rebase offset: earliest video/audio sample timestamp at
     * the keyframe at-or-before [startUs]. Each track is selected, seeked and
     * unselected in turn; falls back to [startUs] when no track yields a sample.
     */
    private fun computePtsOffset(extractor: MediaExtractor, startUs: Long): Long {
        var minPtsUs = Long.MAX_VALUE
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
            if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
            extractor.selectTrack(i)
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val ptsUs = extractor.sampleTime
            extractor.unselectTrack(i)
            // A value of -1 means no sample. For example, video at 4_000_000 and audio at
            // 3_990_000 give an offset of 3_990_000.
            if (ptsUs in 0 until minPtsUs) minPtsUs = ptsUs
        }
        return if (minPtsUs == Long.MAX_VALUE) startUs else minPtsUs
    }

    companion object {
        private const val MIN_BUFFER_BYTES = 1024 * 1024 // 1 MB floor
        private const val MAX_BUFFER_BYTES = 16 * 1024 * 1024 // 16 MB cap
    }
}
