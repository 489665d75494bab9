/*
 * Turns each video upload event into a per-video progress entry, rewrites that entry in a shared
 * UpdateWorkoutResourceUiData, and pushes the whole updated value downstream. The shared Ref holds
 * the latest UI data. latestVideosState holds this collector's running list, so each event builds
 * on the previous result rather than on the initial list. On a successful upload the view model
 * receives the event data before that video's entry is marked Success.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.domain.usecase.video.UploadVideoState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UploadVideoProgress
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class UploadVideoStateCollector(
    private val uploadVideosState: List<UploadVideoProgress>,
    private val model: PostShareViewModel,
    private val uploadAndUpdateWorkoutResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>,
    private val collector: FlowCollector<UpdateWorkoutResourceUiData>,
) : FlowCollector<UploadVideoState> {
    /**
     * Replaced after every matched event. The list length never changes, so indices from the
     * initial list stay valid here.
     */
    private var latestVideosState: List<UploadVideoProgress> = uploadVideosState

    override suspend fun emit(data: UploadVideoState) {

        // The index comes from the initial list. Only the first entry with an equal path is found.
        // A blank filePath never matches, so such events are dropped.
        val videoIndex = uploadVideosState.indexOfFirst {
            it.filePath.isNotBlank() && it.filePath == data.filePath
        }

        // Events that match no entry leave the state untouched and emit nothing.
        if (videoIndex > -1) {
            uploadAndUpdateWorkoutResourcesState.element =
                uploadAndUpdateWorkoutResourcesState.element.copy(
                    uploadVideoStateList = latestVideosState.toMutableList()
                        .apply {
                            this[videoIndex] = when (data) {
                                is UploadVideoState.CreateVideoId -> {
                                    UploadVideoProgress.CreateVideoId(
                                        filePath = data.filePath,
                                        fileName = data.fileName
                                    )
                                }

                                is UploadVideoState.Progress -> {
                                    // The event progress is multiplied by 100, so a value of 0.42
                                    // is stored as 42.
                                    UploadVideoProgress.Progress(
                                        filePath = data.filePath,
                                        fileName = data.fileName,
                                        progress = data.progress * 100
                                    )
                                }

                                is UploadVideoState.Completion.Success -> {
                                    // Runs before the Success entry is built, so the video id is
                                    // recorded on the view model first.
                                    model.setVideoIdForUploadData(data)
                                    UploadVideoProgress.Success(
                                        filePath = data.filePath,
                                        fileName = data.fileName
                                    )
                                }

                                is UploadVideoState.Completion.Failure -> {
                                    UploadVideoProgress.Failure(
                                        filePath = data.filePath,
                                        fileName = data.fileName
                                    )
                                }
                            }
                        }.toImmutableList().also { latestVideosState = it }
                )

            // Sends the full UI data, not only the changed entry, after each matched event.
            collector.emit(uploadAndUpdateWorkoutResourcesState.element)
        }
    }
}
