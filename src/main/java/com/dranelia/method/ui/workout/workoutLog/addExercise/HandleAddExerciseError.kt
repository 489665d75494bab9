/*
 * Forwards an add-exercise error unchanged to the view model's onAddExerciseFailure handler.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import com.dranelia.method.base.androidComponent.ApiState

internal fun AddExerciseViewModel.handleAddExerciseError(
    e: ApiState.Error
) = onAddExerciseFailure(e)
