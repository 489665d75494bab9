/*
 * Turns download progress for a shared workout file into screen state and, on success, into a
 * share event. Progress keeps a single FileDownloading state, creating it on the first progress
 * step and updating its flow in place afterwards. Success hides loading, resolves a content URI
 * for the temp file and emits it to the share collector.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.common.dataHelper.utils.DownloadState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutScreenState
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutShareState
import com.dranelia.method.ui.workout.workoutHistory.model.FileDownLoadingUiData
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class ShareDownloadCollector(
    private val model: WorkoutHistoryViewModel,
    private val tempFile: File,
    private val collector: FlowCollector<CompletedWorkoutShareState>
) : FlowCollector<DownloadState> {

    override suspend fun emit(downloadState: DownloadState) {
        when (downloadState) {
            is DownloadState.Error -> {
                // On an error, a toast is shown and loading is hidden; nothing is sent to the
                // share collector.
                model.showBottomToast(R.string.failed_to_share_video)
                model.hideLoading()
            }

            is DownloadState.Progress -> {
                // The progress value is scaled by 100 and rounded, so 0.42 becomes 42 and then the
                // string "42" for the message.
                val progress = (downloadState.progress * 100).roundToIntOrZero().toString()
                val currentProgress = model._screenState.value
                // Here %% is a literal percent sign, so the resource text is followed by "%...".
                val progressText =
                    "%s%%...".format(model.appContext.getString(R.string.downloading_message, progress))

                val uiData = FileDownLoadingUiData(
                    progress = downloadState.progress,
                    message = progressText
                )

                // Updating the existing flow keeps the same state object, so the screen state is
                // not replaced on every progress step.
                if (currentProgress is CompletedWorkoutScreenState.Loading.FileDownloading) {
                    currentProgress.update(uiData)
                } else {
                    // Switch the screen into the downloading state
                    model._screenState.update {
                        CompletedWorkoutScreenState.Loading.FileDownloading(
                            MutableStateFlow(uiData)
                        )
                    }
                }
            }

            is DownloadState.Success -> {
                model.hideLoading()
                val uri = model.fileHandler.getContentUri(
                    model.appContext,
                    "com.dranelia.method",
                    tempFile
                )
                // If no URI is returned, nothing is emitted after loading is hidden.
                uri?.let { collector.emit(CompletedWorkoutShareState.File(it)) }
            }
        }
    }
}
