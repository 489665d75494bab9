/*
 * Wraps an ApiError as the left side of an Either and pushes it into one fixed flow collector.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.left

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.PostWorkout

import kotlinx.coroutines.flow.FlowCollector

private class RatingUpdateErrorEmitter(
    private val collector: FlowCollector<Either<ApiError, PostWorkout>>,
) {
    /**
     * Suspends while the collector handles the failed value.
     */
    suspend operator fun invoke(error: ApiError) {
        collector.emit(error.left())
    }
}
