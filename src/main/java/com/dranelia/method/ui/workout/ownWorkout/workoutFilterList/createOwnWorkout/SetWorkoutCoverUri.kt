/*
 * Copies a picked image into a temporary file and compresses it. On success, the file path and
 * upload body go into the edit cache and the cover appears on screen.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.net.Uri

import com.dranelia.method.common.dataHelper.extensions.recycleSafe
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.ui.rewards.component.LoadState

import kotlinx.coroutines.flow.update

private suspend fun CreateEditCustomWorkoutViewModel.setWorkoutCoverUri(selectedImageUri: Uri) {
    val file = FileUtil.copyFile(
        fileUri = selectedImageUri,
        directoryName = "compress_photo",
        prefix = tempImagePrefix,
        suffix = tempImageSuffix,
        context = appContext
    )
    // If the copy fails, the method returns silently, with no loading indicator or toast.
    if (file == null || !file.exists()) return
    // Loading is shown only while compression runs. The error path restores the content view so
    // the screen does not stay in its loading state.
    compressImage(imagePath = file.absolutePath, onLoading = {
        showScreenLoading()
    }, onSuccess = { bitmap, requestBody ->
        cacheEditWorkoutData.coverImagePath = file.toString()
        cacheEditWorkoutData.workoutCoverRequestBody = requestBody
        _screenState.update {
            it.copy(
                loadState = LoadState.SUCCESS,
                coverPath = file.toString()
            )
        }
        bitmap.recycleSafe()
    }, onError = {
        showBottomToast(it)
        showScreenContent()
    })
}
