/*
 * Finds the first UI exercise in a list whose exerciseId and originalName both equal the given
 * values.
 */
@file:JvmName("EditCompletedWorkoutUiDataUseCaseKt")

package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet

fun List<IECWExercise<out IECWExerciseSet>>.findExerciseOrNullBy(
    exerciseId: Int?,
    exerciseName: String?
): IECWExercise<out IECWExerciseSet>? {
    // With both keys null there is nothing to search by. A single null key still has to equal the
    // exercise's value.
    if (exerciseId == null && exerciseName == null) return null
    return firstOrNull { it.exerciseId == exerciseId && it.originalName == exerciseName }
}
