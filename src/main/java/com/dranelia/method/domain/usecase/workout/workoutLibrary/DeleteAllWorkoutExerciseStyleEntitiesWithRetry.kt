/*
 * Wraps deleteAllWorkoutExerciseStyleEntities in withRetry, so repeated attempts and failure
 * handling follow whatever rules withRetry applies.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun deleteAllWorkoutExerciseStyleEntitiesWithRetry(repository: LocalWorkoutRepository) =
    withRetry {
        deleteAllWorkoutExerciseStyleEntities(repository = repository)
    }
