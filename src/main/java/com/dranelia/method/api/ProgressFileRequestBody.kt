/*
 * Streams a local file into an OkHttp request body and reports upload progress to a listener.
 * initWithFilePath copies the path into a temporary file through ApiClient, builds a lowercased
 * file name and a MIME type from the path's extension, and passes both to the completion callback
 * before returning. writeTo then reads that temporary file in BUFFER_SIZE chunks, writes each
 * chunk to the sink and reports the fraction sent, together with position, to the listener.
 */
package com.dranelia.method.api

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.dranelia.method.common.dataHelper.utils.closeSafe
import com.dranelia.method.log.printDebugStackTrace
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressFileRequestBody(
    private val mediaType: String,
    val file: File,
    val position: Int,
    private val progressListener: ProgressListener
) : RequestBody() {

    companion object {
        const val BUFFER_SIZE = 1024
        fun initWithFilePath(
            path: String,
            progressListener: ProgressListener,
            context: Context,
            position: Int,
            completion: (filename: String, body: ProgressFileRequestBody) -> Unit,
        ) {
            val temp = ApiClient.createTemporaryFile(context, path)
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            val guessFileName = URLUtil.guessFileName(path, null, MimeTypeMap.getFileExtensionFromUrl(extension))
                .lowercase()
                .replace("mp3", "m4a")
                .replace("heic", "jpg")
            val mediaType = ApiClient.getMimeType(extension)
            completion.invoke(
                guessFileName,
                ProgressFileRequestBody(mediaType, temp, position, progressListener)
            )
        }
    }

    override fun contentType() = mediaType.toMediaTypeOrNull()

    @Throws(FileNotFoundException::class)
    override fun writeTo(sink: BufferedSink) {
        val inputStream = FileInputStream(file)
        val buffer = ByteArray(BUFFER_SIZE)
        val fileLength = file.length()
        try {
            var uploaded = 0L
            try {
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) {
                        // The finally block still closes the stream after this early return. An
                        // empty file reaches this on the first read, so the listener is never
                        // called.
                        return
                    }
                    uploaded += read
                    sink.write(buffer, 0, read)
                    // The fraction is uploaded over the file length. For example, 2048 of 4096
                    // bytes gives 0.5. position is passed through unchanged so the listener can
                    // tell which upload moved.
                    progressListener.setProgress(uploaded.toFloat() / fileLength, position)
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                // The exception is rethrown after logging, so the upload still fails for the
                // caller.
                throw e
            }
        } finally {
            inputStream.closeSafe()
        }
    }

}
