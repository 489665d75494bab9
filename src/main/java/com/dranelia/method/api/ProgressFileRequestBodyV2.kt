/*
 * Streams a file into a request body in 4096-byte chunks and reports progress to a callback as a
 * whole percentage rather than a fraction.
 */
package com.dranelia.method.api

import com.dranelia.method.common.dataHelper.utils.closeSafe
import com.dranelia.method.log.printDebugStackTrace
import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressFileRequestBodyV2(
    private val file: File,
    private val mediaType: MediaType?,
    private val progressCallback: (Long) -> Unit
) : RequestBody() {
    override fun contentType() = mediaType

    override fun writeTo(sink: BufferedSink) {
        val stream = FileInputStream(file)
        try {
            val fileLength = file.length()
            val buffer = ByteArray(4096)

            FileInputStream(file).use { fis ->
                var uploaded = 0L
                var read: Int
                // The also block stores the count in read before it is compared with -1.
                while (fis.read(buffer).also { read = it } != -1) {
                    uploaded += read
                    sink.write(buffer, 0, read)
                    // Integer division truncates the result. For example, 1000 of 3000 bytes gives
                    // 100000 / 3000 = 33.
                    val progress = (uploaded * 100) / fileLength
                    progressCallback(progress)
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            throw e
        } finally {
            stream.closeSafe()
        }
    }
}
