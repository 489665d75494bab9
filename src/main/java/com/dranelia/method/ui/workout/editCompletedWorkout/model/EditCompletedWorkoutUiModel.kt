/*
 * Holds the exercise list, where each exercise may carry any set type; it defaults to empty.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

internal data class EditCompletedWorkoutUiModel(val list: List<IECWExercise<out IECWExerciseSet>> = listOf())
