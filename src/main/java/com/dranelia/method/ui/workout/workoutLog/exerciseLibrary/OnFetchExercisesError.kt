/*
 * Sends a failed exercise fetch to FetchExercisesAction's error handling, passing only the error
 * message.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import com.dranelia.method.base.androidComponent.ApiState

internal fun onFetchExercisesError(model: ExerciseLibraryViewModel, e: ApiState.Error) {
    FetchExercisesAction.invokeSuspendOnError(model, e.message)
}
