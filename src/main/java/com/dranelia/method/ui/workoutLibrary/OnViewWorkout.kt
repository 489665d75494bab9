/*
 * Opens a workout from the library by serializing a minimal Workout to JSON in a Bundle and
 * emitting a navigation state: own workouts open a bottom sheet, and all others open the details
 * screen.
 */
package com.dranelia.method.ui.workoutLibrary

import androidx.core.os.bundleOf
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workoutLibrary.model.WorkoutsLibraryNavigationState

internal suspend fun WorkoutLibraryViewModelV2.onViewWorkout(workoutData: WorkoutLibraryItemData) {
    // Only these four fields are set.
    val workout = Workout(
        workoutName = workoutData.workoutName,
        workoutId = workoutData.workoutId,
        workoutDescription = workoutData.workoutDescription,
        cover = workoutData.workoutThumbnail
    )
    val bundle = bundleOf(
        "workout" to gson.toJson(
            workout
        )
    )
    // "loggable" is always false from here, and "isMyWorkout" carries the same flag that chooses
    // the destination below.
    bundle.putBoolean("loggable", false)
    bundle.putBoolean("isMyWorkout", workoutData.isOwnWorkout)
    if (workoutData.isOwnWorkout) {
        _navigationState.emit(WorkoutsLibraryNavigationState.MyWorkoutBottomSheet(bundle))
    } else {
        _navigationState.emit(WorkoutsLibraryNavigationState.WorkoutDetailsScreen(bundle))
    }
}
