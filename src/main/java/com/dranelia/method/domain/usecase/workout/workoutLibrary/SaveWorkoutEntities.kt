/*
 * Saves or replaces workout entities through the local repository, passing a fresh mutable copy of
 * the given list.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun saveWorkoutEntities(
    repository: LocalWorkoutRepository,
    workoutEntities: List<WorkoutEntity>,
) = repository.saveOrReplaceWorkoutEntities(workoutEntities.toMutableList())
