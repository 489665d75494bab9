/*
 * Upload contract where each call returns a Flow of UploadVideoState events, for one video or for
 * a batch.
 */
package com.dranelia.method.domain.usecase.video

import kotlinx.coroutines.flow.Flow

interface IUploadVideoUseCase {
    fun uploadVideo(itemId: Int, videoPath: String, fileName: String): Flow<UploadVideoState>
    fun uploadVideos(videoPaths: List<UploadedVideoInputData>): Flow<UploadVideoState>
}
