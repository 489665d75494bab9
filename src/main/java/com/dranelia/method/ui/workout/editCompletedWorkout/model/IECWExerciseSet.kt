/*
 * Sealed marker for exercise set types; every implementation must share this package and module.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

internal sealed interface IECWExerciseSet
