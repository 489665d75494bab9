/*
 * Runs deleteAllWorkoutEntities inside withRetry, so the number of attempts and what counts as
 * failure are decided there.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun deleteAllWorkoutEntitiesWithRetry(repository: LocalWorkoutRepository) = withRetry {
    deleteAllWorkoutEntities(repository = repository)
}
