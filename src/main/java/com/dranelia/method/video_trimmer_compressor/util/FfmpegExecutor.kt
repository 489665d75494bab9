/*
 * Runs FFmpeg commands asynchronously and forwards completion and progress to one registered
 * listener, which must be set before results arrive to receive them.
 */
package com.dranelia.method.video_trimmer_compressor.util

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode

class FfmpegExecutor {

    private var _listener: ProgressListener? = null

    fun registerListener(listener: ProgressListener) {
        this._listener = listener
    }

    fun executeCommand(command: String) {
        FFmpegKit.executeAsync(command, { session ->
            val returnCode = session?.returnCode
            // With no listener at completion, the outcome is dropped silently.
            if (_listener == null) {
                return@executeAsync
            }
            if (ReturnCode.isSuccess(returnCode)) {
                _listener?.onSuccess()
            } else if (ReturnCode.isCancel(returnCode)) {
                _listener?.onError("Canceled")
            } else {
                // Any other code reports the return code plus the session's full output.
                _listener?.onError("Failed with return code: $returnCode\n${session?.output}")
            }
        }, { return@executeAsync}, { statistics ->
            statistics?.let {
                // Progress is the statistics time value; log lines are ignored.
                _listener?.onProgress(it.time)
            }
        })
    }

    fun unregisterListener() {
        this._listener = null
    }

    interface ProgressListener {

        fun onError(message: String)

        fun onProgress(compressedTime: Double)

        fun onSuccess()
    }
}
