/*
 * Declares a suspending download of a link into a file, reported as DownloadState values.
 */
package com.dranelia.method.common.dataHelper.utils

import java.io.File
import kotlinx.coroutines.flow.Flow

interface IAppDownloader {
    @Throws(Exception::class)
    suspend fun download(downloadLink: String, outputFile: File): Flow<DownloadState>
}
