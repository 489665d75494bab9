/*
 * Waits two seconds, then cancels any running filter job and launches a new filter pass in the
 * view model's scope.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import android.os.CountDownTimer

import androidx.lifecycle.viewModelScope

import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning

import kotlinx.coroutines.launch

class AutoSearchCountDownTimer(
    private val model: AddExerciseViewModel
) : CountDownTimer(2000, 100) {

    override fun onTick(millisUntilFinished: Long) {}

    // Restarts filtering once the countdown has elapsed
    override fun onFinish() {
        // Cancelling first keeps at most one filter pass running through filteringJob.
        model.filteringJob?.cancelSafeIfRunning()
        model.filteringJob = model.viewModelScope.launch {
            model.filterAndUpdateExerciseOnUI()
        }
    }

}
