/*
 * Prepares edit mode for a workout. It shows the workout's cover with a loading state, then scans
 * the locally stored programs tagged with category id "246". If one of them holds the workout in a
 * week's workout list or in a phase's samples, belongsToCustomProgram is set to true. A hint toast
 * appears only when the scan takes longer than a second. Loading ends with SUCCESS whether or not
 * a match was found.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope

import com.dranelia.method.R
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.model.Workout

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun ManageOwnWorkoutViewModel.runSetWorkoutEditing(workout: Workout, workoutId: String) {
    val cover = workout.cover
    _uiModel.update { data ->
        data.copy(
            loadState = LoadState.LOADING,
            coverPath = cover ?: ""
        )
    }

    // Shows a hint only if the program lookup below takes longer than a second
    val job = viewModelScope.launch {
        delay(1000)
        if (isActive) {
            showBottomToast(R.string.the_app_is_checking_3_dots)
        }
    }
    // Only the first emission of the program list is scanned; if it is null, nothing is checked.
    localProgramDataSource.getAllPrograms().firstOrNull()?.let { programInfo ->
        BREAK@ for (oneProgram in programInfo) {
            if (oneProgram.minimalCategoryItems?.any { it.id == "246" } == true) {
                val weeks = oneProgram.weekData?.weeks
                if (weeks != null) {
                    for (oneWeek in weeks) {
                        if (oneWeek.workoutList?.any { it.workoutId == workoutId } == true) {
                            belongsToCustomProgram.set(true)
                            // The labeled break leaves both loops at the first match. The flag is
                            // never set back to false here.
                            break@BREAK
                        }
                    }
                }
                val phases = oneProgram.phases
                if (phases != null) {
                    for (phase in phases) {
                        if (phase.workoutSamples?.any { it.workoutId == workoutId } == true) {
                            belongsToCustomProgram.set(true)
                            break@BREAK
                        }
                    }
                }
            }
        }
    }
    // Cancels the hint job, so no toast appears when the scan finishes within the delay.
    job.cancelSafe()
    _uiModel.update { data ->
        data.copy(
            loadState = LoadState.SUCCESS

        )
    }
}
