/*
 * Applies a picked cover image to the workout draft. A null or blank path clears the cached cover,
 * and a path equal to the one on screen is skipped. Any other path is compressed, then stored
 * through updateDraftCover, or a failure is shown as a toast.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.coroutines.flow.update

suspend fun CreateEditCustomWorkoutViewModel.compressDraftCoverPath(coverPath: String?) {
    if (coverPath.isNullOrBlank()) {
        cacheEditWorkoutData.coverImagePath = ""
        cacheEditWorkoutData.workoutCoverRequestBody = null

        _screenState.update { model ->
            model.copy(
                loadState = LoadState.SUCCESS,
                coverPath = coverPath
            )
        }
        return
    }

    // A path matching the current screen state was already applied, so compression is not rerun.
    if (_screenState.value.coverPath == coverPath) return

    compressImage(
        coverPath,
        {
            showScreenLoading()
        },
        { bitmap, body ->
            updateDraftCover(
                coverPath = coverPath,
                bitmap = bitmap,
                body = body
            )
        },
        { message ->
            showBottomToast(message)
            showScreenContent()
        }
    )
}
