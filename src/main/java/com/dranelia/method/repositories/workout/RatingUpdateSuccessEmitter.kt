/*
 * Wraps a saved PostWorkout as the right side of an Either and pushes it into one fixed flow
 * collector.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.right

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.PostWorkout

import kotlinx.coroutines.flow.FlowCollector

private class RatingUpdateSuccessEmitter(
    private val collector: FlowCollector<Either<ApiError, PostWorkout>>,
) {
    /**
     * Suspends while the collector handles the successful value.
     */
    suspend operator fun invoke(workout: PostWorkout) {
        collector.emit(workout.right())
    }
}
