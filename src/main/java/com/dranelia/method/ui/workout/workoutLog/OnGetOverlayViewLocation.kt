/*
 * Shows each overlay type only once over a target view. Any later request for that type clears the
 * overlay state instead.
 */
package com.dranelia.method.ui.workout.workoutLog

import android.graphics.Rect

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayType
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayUIData

import kotlinx.coroutines.flow.update

internal suspend fun LogWorkoutViewModel.runOnGetOverlayViewLocation(
    overlayType: LogWorkoutOverlayType?,
    targetViewLocation: Rect?
) {
    // A missing type or location, or a type already shown, clears the overlay.
    if (overlayType == null
        || targetViewLocation == null
        || lazyOverlayManager.get().isDisplayed(overlayType)
    ) {
        _overlayUiState.update { null }
        return
    }

    val overlayText = lazyOverlayManager.get().getOverlayText(overlayType)
    _overlayUiState.update {
        // The integer pixel bounds become a Compose Rect in floats, so left 10, top 20, width 100
        // and height 40 give offset (10, 20) and size (100, 40).
        LogWorkoutOverlayUIData(
            rect = androidx.compose.ui.geometry.Rect(
                offset = Offset(targetViewLocation.left * 1f, targetViewLocation.top * 1f),
                size = Size(targetViewLocation.width() * 1f, targetViewLocation.height() * 1f)
            ),
            textResId = overlayText
        )
    }
    // The type is marked as shown after publishing, so the next call for it clears the overlay.
    lazyOverlayManager.get().saveDisplayedOverlay(overlayType)
}
