/*
 * Processes fetched data on the Default dispatcher, then shows both buttons and clears the loading
 * flag.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import androidx.lifecycle.viewModelScope

import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.model.exercise.CategoriesAndExercises

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun AddExerciseViewModel.handleFetchedExercises(exercises: CategoriesAndExercises) {
    // Cancelling the earlier job means only the latest fetch result is processed.
    handleDataOnFetchingSuccessJob?.cancelSafeIfRunning()
    handleDataOnFetchingSuccessJob = viewModelScope.launch(Dispatchers.Default) {
        onFetchDataSuccess(exercises)
        showCreateExerciseBtn()
        showAddExerciseButton()
        isLoading = false
    }
}
