/*
 * Lets restore results through only while the shared done flag is unset; the passed value is
 * ignored.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import com.dranelia.method.model.WorkoutToRestore

import kotlin.jvm.internal.Ref

internal class ClearCacheWorkoutAndThenDoneCheck(
    private val isDone: Ref.BooleanRef
) {
    suspend operator fun invoke(workoutOffline: WorkoutToRestore?): Boolean {
        return !isDone.element
    }
}
