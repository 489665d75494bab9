/*
 * Copies the exercise style entities into a new mutable list with toMutableList and hands the copy
 * to the repository's save-or-replace call.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.repositories.workout.LocalWorkoutRepository

internal suspend fun saveExerciseStyleEntities(
    repository: LocalWorkoutRepository,
    exerciseStyleEntities: List<WorkoutExerciseStyleEntity>,
) = repository.saveOrReplaceExerciseStyleEntities(exerciseStyleEntities.toMutableList())
