/*
 * Follows each video upload by keeping one entry per file in mutableUploadVideos and publishing
 * that list through the shared Ref state and flowCollector. Each incoming state replaces the entry
 * with the same file path. When every entry is a Success or Failure, it asks the view model to
 * update the workout's resources, passing Loading, Error and Finish collectors that share the same
 * Ref.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.domain.usecase.video.UploadVideoState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UploadVideoProgress
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

class UploadVideoStateCollector(
    private val mutableUploadVideos: MutableList<UploadVideoProgress>,
    private val viewModel: EditWorkoutHistoryViewModel,
    private val updateResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>,
    private val flowCollector: FlowCollector<UpdateWorkoutResourceUiData>,
    private val workoutId: String,
) :
    FlowCollector<UploadVideoState> {
    override suspend fun emit(value: UploadVideoState) {
        // A blank path never matches, so states for blank-path entries are dropped.
        val videoIndex =
            mutableUploadVideos.indexOfFirst { item -> item.filePath.isNotBlank() && item.filePath == value.filePath }
        // An unknown file path only skips the progress update; the finish check still runs
        if (videoIndex != -1) {
            mutableUploadVideos[videoIndex] = when (value) {
                is UploadVideoState.CreateVideoId -> UploadVideoProgress.CreateVideoId(value.filePath, value.fileName)
                is UploadVideoState.Progress -> UploadVideoProgress.Progress(
                    value.filePath,
                    value.fileName,
                    value.progress * 100
                )

                is UploadVideoState.Completion.Success -> {
                    // The video id is handed to the view model before the entry is marked Success.
                    viewModel.setVideoIdForUploadData(value)
                    UploadVideoProgress.Success(value.filePath, value.fileName)
                }

                is UploadVideoState.Completion.Failure -> UploadVideoProgress.Failure(
                    value.filePath,
                    value.fileName
                )
            }

            // isSubmitting stays true for as long as upload states keep arriving.
            updateResourcesState.element =
                updateResourcesState.element.copy(
                    uploadVideoStateList = mutableUploadVideos.toImmutableList(),
                    isSubmitting = true
                )
            flowCollector.emit(updateResourcesState.element)
        }
        // This check runs on every emission. An empty list passes it at once, and after all
        // uploads end, any later emission calls the update API again.
        val isFinish =
            mutableUploadVideos.all { it is UploadVideoProgress.Success || it is UploadVideoProgress.Failure }

        if (isFinish.not()) {
            return
        } else {
            viewModel.callApiUpdateResources(
                flowCollector,
                workoutId,
                LoadingResourcesCollector(updateResourcesState),
                ErrorResourcesCollector(updateResourcesState),
                FinishResourcesCollector(viewModel, updateResourcesState)
            )
        }
    }
}
