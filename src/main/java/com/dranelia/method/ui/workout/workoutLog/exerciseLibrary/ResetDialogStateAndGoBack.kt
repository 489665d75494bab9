/*
 * Sets the dialog state to StandBy first, then asks the view model to return to the previous
 * screen.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseLibraryDialogState
import kotlinx.coroutines.flow.update

internal suspend fun resetDialogStateAndGoBack(model: ExerciseLibraryViewModel) {
    model._dialogState.update { ExerciseLibraryDialogState.StandBy }
    model.backToPreviousScreen()
}
