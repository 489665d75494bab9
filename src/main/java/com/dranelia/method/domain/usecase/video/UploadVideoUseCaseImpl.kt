package com.dranelia.method.domain.usecase.video

import android.content.Context
import com.dranelia.method.utils.BunnyLibrary
import com.dranelia.method.utils.BunnyUploadingProgressListener
import com.dranelia.method.utils.KIOBunnyUploadManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Uploads progress videos to the video library through [KIOBunnyUploadManager]: the video entry is
 * created (CreateVideoId), the file is sent with Progress from 0 to 1, and the upload ends in
 * Success with the new video id or Failure with the error text.
 */
class UploadVideoUseCaseImpl(private val appContext: Context) : IUploadVideoUseCase {

    override fun uploadVideo(itemId: Int, videoPath: String, fileName: String): Flow<UploadVideoState> = callbackFlow {
        trySend(UploadVideoState.CreateVideoId(itemId = itemId, filePath = videoPath, fileName = fileName))
        val manager = KIOBunnyUploadManager.shared
        val progressListener = object : BunnyUploadingProgressListener {
            override fun setProgress(progress: Float, type: BunnyLibrary) {
                trySend(UploadVideoState.Progress(itemId = itemId, filePath = videoPath, fileName = fileName, progress = progress))
            }
        }
        manager.listener = progressListener
        manager.sendVideo(appContext, videoPath, BunnyLibrary.video, fileName) { videoId, error ->
            val result = if (videoId.isNullOrBlank()) {
                UploadVideoState.Completion.Failure(itemId = itemId, filePath = videoPath, fileName = fileName, errorMsg = error.orEmpty())
            } else {
                UploadVideoState.Completion.Success(itemId = itemId, filePath = videoPath, fileName = fileName, videoId = videoId)
            }
            trySend(result)
            close()
        }
        awaitClose {
            if (manager.listener === progressListener) manager.listener = null
        }
    }

    /** The videos are uploaded one after another, in list order. */
    override fun uploadVideos(videoPaths: List<UploadedVideoInputData>): Flow<UploadVideoState> = flow {
        videoPaths.forEach { input ->
            emitAll(uploadVideo(input.itemId, input.videoPath, input.fileName))
        }
    }
}
