/*
 * Looks up a cached workout, puts it into the caller's shared Ref, and returns whether one was
 * found.
 */
package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.model.Workout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull

class CheckStartWorkoutLambda(private val savedWorkout: Ref.ObjectRef<Workout?>, private val model: StartWorkoutViewModel) {
    suspend operator fun invoke(count: Int): Boolean {
        // firstOrNull takes only the first emission; an empty flow gives null, so the result is
        // false.
        val restore = model.workoutCacheRepository.workoutCacheFlow().firstOrNull()
        savedWorkout.element = restore?.workout
        return savedWorkout.element != null
    }
}
