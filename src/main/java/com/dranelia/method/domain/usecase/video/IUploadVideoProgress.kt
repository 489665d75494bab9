/*
 * Callback contract for one upload: fractional progress updates, then either a video id or an
 * exception.
 */
package com.dranelia.method.domain.usecase.video

interface IUploadVideoProgress {
    fun onProgress(progress: Float)
    fun onSuccess(videoId: String)
    fun onFailed(exception: Exception)
}
