/*
 * Reports a download as finished, failed with a message, or in progress with a float value.
 */
package com.dranelia.method.common.dataHelper.utils

sealed class DownloadState {
    data object Success : DownloadState()
    data class Error(val message: String) : DownloadState()
    data class Progress(val progress: Float) : DownloadState()
}
