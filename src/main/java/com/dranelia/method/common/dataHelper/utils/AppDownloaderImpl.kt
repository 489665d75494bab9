/*
 * Downloads a URL into a file as a cold flow that reports fractional progress after each chunk of
 * up to 1 KB, then Success, or an Error with the exception message on failure. The blocking reads
 * and writes run on the IO dispatcher, and the finally block closes any stream it opened, whether
 * the loop completes or throws.
 */
package com.dranelia.method.common.dataHelper.utils

import com.dranelia.method.log.printDebugStackTrace

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AppDownloaderImpl : IAppDownloader {

    override suspend fun download(downloadLink: String, outputFile: File): Flow<DownloadState> {
        return flow {
            var outputStream: FileOutputStream? = null
            var inputStream: InputStream? = null

            try {
                val url = URL(downloadLink)
                val connection = url.openConnection()

                //Adding referer for downloading
                val download_referral = "https://downloads.example/"
                connection.setRequestProperty ("Referer", download_referral)
                // contentLength is -1 when the size is unknown; the floor of 1 avoids dividing by
                // zero or a negative number, but progress then equals the bytes read, e.g. 2048
                // after two full chunks.
                val fileSize = connection.contentLength.coerceAtLeast(1)

                inputStream = connection.getInputStream()
                outputStream = FileOutputStream(outputFile)
                val data = ByteArray(1024)
                var count: Int
                var total = 0

                while (inputStream.read(data).also { count = it } != -1) {
                    outputStream.write(data, 0, count)
                    total += count
                    val progress = (total.toFloat() / fileSize)
                    emit(DownloadState.Progress(progress))
                    // Suspends briefly after each chunk, which also gives cancellation a point to
                    // stop the loop.
                    delay(10)
                }
                emit(DownloadState.Success)

            } catch (exception: Exception) {
                printDebugStackTrace(exception)
                // Rethrowing after logging hands the failure to the catch operator below, which
                // turns it into an Error state.
                throw exception
            } finally {
                outputStream?.close()
                inputStream?.close()
            }
        }.catch {
            // A cancellation does not produce an Error state.
            if (it !is CancellationException) {
                emit(DownloadState.Error(it.message.orEmpty()))
            }
        }.flowOn(Dispatchers.IO)
    }
}
