/*
 * Holds a composable lambda that renders SwitchExerciseDialog with fixed sample data.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.runtime.Composable

import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope

/**
 * The sample shows the remove button and customise dialog, turns off the swap animation, uses the
 * ALL_UPCOMING scope, and ignores dismiss requests.
 */
val switchExerciseDialogLambda: @Composable () -> Unit = {
    SwitchExerciseDialog(
        uiData = SwitchExerciseDialogUiData(
            currentExerciseName = "Barbell Back Squat",
            newExerciseName = "Leg Press",
            isShowRemoveExerciseButton = true,
            switchScope = SwitchScope.ALL_UPCOMING,
            isShowCustomiseDialog = true,
            isSwapAnimationActive = false
        ),
        onDismissRequest = {}
    )
}
