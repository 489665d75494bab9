package com.dranelia.method.ui.workout.workoutLog.swapExercise.components

import androidx.compose.runtime.Composable

import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope

// Sample dialog content used for previews.
internal val switchExerciseDialogPreviewContent: @Composable () -> Unit = {
    SwitchExerciseDialog(
        data = SwitchExerciseDialogUiData(
            currentExerciseName = "Barbell Back Squat",
            oldExerciseName = "Leg Press",
            onlyForThisWorkout = true,
            scope = SwitchScope.ALL_UPCOMING,
            canChangeForWholePlan = true,
            isImmutableSession = false,
        ),
        onEvent = {}
    )
}
