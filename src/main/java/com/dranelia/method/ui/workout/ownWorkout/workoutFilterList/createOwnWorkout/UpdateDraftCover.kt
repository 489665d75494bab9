/*
 * Stores a compressed cover's path and upload body in the draft cache and shows its path in the
 * screen state.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.graphics.Bitmap
import com.dranelia.method.common.dataHelper.extensions.recycleSafe
import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.coroutines.flow.update
import okhttp3.RequestBody

internal fun CreateEditCustomWorkoutViewModel.updateDraftCover(
    coverPath: String,
    bitmap: Bitmap,
    body: RequestBody?
) {
    cacheEditWorkoutData.coverImagePath = coverPath
    cacheEditWorkoutData.workoutCoverRequestBody = body

    _screenState.update { model ->
        model.copy(
            loadState = LoadState.SUCCESS,
            coverPath = coverPath
        )
    }

    // The bitmap is not kept anywhere and is recycled after the state update, so callers must not
    // use it afterwards.
    bitmap.recycleSafe()
}
