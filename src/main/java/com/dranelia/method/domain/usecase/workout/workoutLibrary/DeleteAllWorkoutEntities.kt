/*
 * Deletes workout entities in bulk by calling the local workout repository and returning its
 * result unchanged.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun deleteAllWorkoutEntities(repository: LocalWorkoutRepository) = repository.deleteAllWorkoutEntities()
