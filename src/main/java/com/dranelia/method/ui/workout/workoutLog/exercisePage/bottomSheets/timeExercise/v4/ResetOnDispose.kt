/*
 * A DisposableEffect result that calls resetStates on the timer view model when the effect leaves
 * composition.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4

import androidx.compose.runtime.DisposableEffectResult

class ResetOnDispose(private val viewModel: TimeExerciseTimerViewModel) :
    DisposableEffectResult {

    override fun dispose() {
        viewModel.resetStates()
    }
}
