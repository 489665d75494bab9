/*
 * Copies the read-only body part list with toMutableList, which always builds a new list, then has
 * the repository save or replace those entities.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun saveBodyPartEntities(
    repository: LocalWorkoutRepository,
    bodyPartEntities: List<WorkoutBodyPartEntity>,
) = repository.saveOrReplaceBodyPartEntities(bodyPartEntities.toMutableList())
