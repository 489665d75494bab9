/*
 * Deletes workout exercise style entities in bulk through the local workout repository, returning
 * that call's result unchanged.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun deleteAllWorkoutExerciseStyleEntities(repository: LocalWorkoutRepository) =
    repository.deleteAllWorkoutExerciseStyleEntities()
