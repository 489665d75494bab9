/*
 * Adds a trimmed video to the progress media being edited, then emits true. It makes a thumbnail
 * from the video and takes a new id from the view model's shared counter. It records the video
 * twice under that id: as an upload entry in uploadedMediaList and as a UI item appended to
 * _progressUiData. RemoveProgressMediaFlow uses that shared id to drop or flag both records later.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import android.net.Uri
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUploadData
import com.dranelia.method.utils.compress.AppVideoUtil
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AddVideoFlow(
    private val viewModel: EditWorkoutHistoryViewModel,
    private val trimmedVideoUri: Uri,
    private val sourceVideoName: String?,
) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        // Generate thumbnail
        val thumbnailUri = AppVideoUtil.getVideoThumbnailUri(
            context = viewModel.appContext,
            uri = trimmedVideoUri
        )
        viewModel._progressUiData.update { uiData ->
            val items = uiData.items.toMutableList()
            // Read before the add, so it is the new item's index. With 3 items, the video lands at
            // index 3 and scrollToIndex becomes 3.
            val lastIndex = items.size
            // incrementAndGet on the shared counter gives an id that no earlier call on this
            // counter has returned.
            val itemId = viewModel.progressMediaItemId.incrementAndGet()
            val file = viewModel.fileHandler.getFilePath(
                uri = trimmedVideoUri
            )

            // A path or name the file handler cannot resolve is stored as an empty string rather
            // than null.
            viewModel.uploadedMediaList.add(
                CompletedWorkoutProgressUploadData.Video(
                    itemId = itemId,
                    filePath = file.orEmpty(),
                    fileName = viewModel.fileHandler.getFileName(
                        context = viewModel.appContext,
                        uri = trimmedVideoUri
                    ).orEmpty(),
                    sourceFileName = sourceVideoName.orEmpty()
                ).apply {
                    // not uploaded to remote storage yet, so it can be removed before save if
                    // the user deletes it
                    isNotOnRemote = true
                }
            )
            // The UI item keeps the local trimmed URI string in remoteUrl and the thumbnail URI as
            // text.
            items.add(
                CompletedWorkoutProgressUiData.Video(
                    itemId = itemId,
                    thumbnail = "$thumbnailUri",
                    remoteUrl = "$trimmedVideoUri",
                    filePath = file.orEmpty(),
                    trimmedVideoUri
                )
            )
            uiData.copy(
                items = items.toImmutableList(),
                scrollToIndex = lastIndex
            )
        }
        // AddVideoResultCollector ignores true, so a successful add shows nothing.
        collector.emit(true)
    }
}
