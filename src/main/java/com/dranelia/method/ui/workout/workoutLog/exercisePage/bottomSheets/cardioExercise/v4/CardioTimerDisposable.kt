/*
 * Ties the cardio timer view model to a Compose DisposableEffect, so leaving the composition runs
 * its dispose.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4

import androidx.compose.runtime.DisposableEffectResult

class CardioTimerDisposable(
    private val viewModel: CardioTimerViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.dispose()
    }
}
