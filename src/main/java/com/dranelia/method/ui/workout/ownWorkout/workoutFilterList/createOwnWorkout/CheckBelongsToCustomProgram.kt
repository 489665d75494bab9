/*
 * Marks the screen as loading, then scans stored programs tagged with category id "246" for a week
 * or phase entry matching workoutId, setting belongsToCustomProgram to true on the first hit. A
 * toast job fires only if the scan outlasts one second and is cancelled afterwards; the flag is
 * never reset here.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.model.Workout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun CreateEditCustomWorkoutViewModel.checkBelongsToCustomProgram(
    workoutEdit: Workout,
    workoutId: String
) {
    _screenState.update { state ->
        state.copy(isLoading = true, cover = workoutEdit.cover)
    }

    val deferred = viewModelScope.launch {
        delay(1000)
        if (this.isActive) {
            showBottomToast("The app is checking...")
        }
    }

    // Only the first emission of the programs flow is scanned; a flow that completes empty gives
    // an empty list, leaving the flag untouched.
    val programs = localProgramRepository.getAllPrograms().firstOrNull().orEmpty()
    for (p in programs) {
        // Only programs in category "246" are checked
        if (p.minimalCategoryItems?.any { it.id == "246" } != true) continue

        val weeks = p.weekData?.weeks
        if (!weeks.isNullOrEmpty()) {
            val exists = weeks.any { week ->
                week.workoutList?.any { it.workoutId == workoutId } == true
            }
            if (exists) {
                belongsToCustomProgram.set(true)
                break
            }
        }
        // Phases are reached only when no week matched, because a week match breaks out of the
        // loop.
        val phases = p.phases
        if (!phases.isNullOrEmpty()) {
            val exists = phases.any { data ->
                data.workoutSamples?.any { it.workoutId == workoutId } == true
            }
            if (exists) {
                belongsToCustomProgram.set(true)
                break
            }
        }
    }

    deferred.cancelSafe()
    _screenState.update { state ->
        state.copy(isLoading = false)
    }
}
