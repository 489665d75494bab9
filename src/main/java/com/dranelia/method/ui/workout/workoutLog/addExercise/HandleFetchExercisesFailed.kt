/*
 * On fetch failure, marks filters and exercises as failed and still offers exercise creation.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

internal fun AddExerciseViewModel.handleFetchExercisesFailed(error: String) {
    updateStateLoadFiltersFailed()
    updateStateLoadExercisesFailed(error)
    showCreateExerciseBtn()
    isLoading = false
}
