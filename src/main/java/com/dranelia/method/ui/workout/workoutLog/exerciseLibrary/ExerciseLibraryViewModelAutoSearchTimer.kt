package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import kotlinx.coroutines.launch

// Runs the exercise filter once the user has paused typing for two seconds.
class ExerciseLibraryViewModelAutoSearchTimer(private val model: ExerciseLibraryViewModel) :
    CountDownTimer(2000L, 100L) {
    /**
     * Ticks are ignored; only the finish of the quiet period matters.
     */
    override fun onTick(millisUntilFinished: Long){}
    override fun onFinish() {
        // Cancels any filter still running, so only the latest search updates the list.
        model.filteringJob?.cancelSafeIfRunning()
        model.filteringJob = model.viewModelScope.launch {
            model.filterAndUpdateExerciseOnUI()
        }
    }
}
