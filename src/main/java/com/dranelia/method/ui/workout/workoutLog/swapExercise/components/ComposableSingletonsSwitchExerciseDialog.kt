package com.dranelia.method.ui.workout.workoutLog.swapExercise.components

import androidx.compose.runtime.Composable

import com.dranelia.method.ui.workout.workoutLog.components.SwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope

// Sample dialog content used for previews.
internal val switchExerciseDialogPreviewContent: @Composable () -> Unit = {
    SwitchExerciseDialog(
        uiData = SwitchExerciseDialogUiData(
            currentExerciseName = "Barbell Back Squat",
            newExerciseName = "Leg Press",
            selectedScope = SwitchScope.ALL_UPCOMING,
        ),
        onEvent = {}
    )
}
