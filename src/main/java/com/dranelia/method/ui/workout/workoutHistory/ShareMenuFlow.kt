/*
 * Works out what to share for a completed workout and emits it to the given collector. It emits
 * the workout web link when there is no progress media, a content URI for a saved image, or, for a
 * video, the result of a download passed through ShareDownloadCollector. Each case where nothing
 * can be shared throws NotFoundShareObjectException to the caller's error handling. The flow reads
 * the view model's current workout data and uses its image loader, file handler and downloader.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.base.androidComponent.model.NotFoundShareObjectException
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isImageLink
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isVideoLink
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutShareState

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

internal class ShareMenuFlow(
    private val viewModel: WorkoutHistoryViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<CompletedWorkoutShareState>) {

        val defaultWorkoutLink = viewModel._workoutData.value?.webLink.orEmpty()

        var shareObject = ""
        // True when the workout has at least one progress media entry
        val hasOnlyMember = viewModel._workoutData.value?.progressMediaList?.any { it != null } == true

        // Without progress media the web link is the only option, and a blank link means there is
        // nothing to share.
        if (hasOnlyMember.not()) {
            if (defaultWorkoutLink.isNotBlank()) {
                collector.emit(CompletedWorkoutShareState.WorkoutWebLink(defaultWorkoutLink))
                return
            } else {
                throw NotFoundShareObjectException()
            }
        }
        // Only the first media entry is used: its image comes first, then the video's mp4Url, then
        // its videoUrl. A null first entry leaves this blank.
        shareObject = viewModel._workoutData.value?.progressMediaList?.firstOrNull()?.let {
            it.image.ifNullOrBlank { it.video?.mp4Url.orEmpty() }.ifNullOrBlank { it.video?.videoUrl.orEmpty() }
        }.orEmpty()
        if (shareObject.isBlank()) {
            throw NotFoundShareObjectException()
        }
        when {
            shareObject.isImageLink() -> {
                val drawable = viewModel.getImageDrawableBy(shareObject) ?: throw NotFoundShareObjectException()
                // A null or blank path from saving the drawable counts as nothing to share.
                val imagePath =
                    viewModel.fileHandler.saveDrawableToFile(
                        context = viewModel.appContext,
                        drawable = drawable,
                        fileName = "share_workout_progress_photo.jpeg"
                    ).takeIf { it.isNullOrBlank().not() } ?: throw NotFoundShareObjectException()

                val imageUri = viewModel.fileHandler.getContentUri(
                    viewModel.appContext,
                    "com.dranelia.method",
                    imagePath
                ) ?: throw NotFoundShareObjectException()
                collector.emit(CompletedWorkoutShareState.File(imageUri))
            }

            shareObject.isVideoLink() -> {
                // The video is written to a fixed file name in the app cache, so every share uses
                // the same path.
                val videoPath =
                    File(viewModel.appContext.cacheDir, "shared_video.mp4")
                viewModel.fileDownloader.download(shareObject, videoPath)
                    .collect(ShareDownloadCollector(viewModel, videoPath, collector))
            }

            else -> {}
        }
    }
}
