/*
 * Groups the workout, body-part and exercise-style rows of the workout library so they travel as
 * one value, with equality and copy from the data class.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity

data class WorkoutLibraryData(
    val workoutEntities: List<WorkoutEntity>,
    val bodyPartEntities: List<WorkoutBodyPartEntity>,
    val exerciseStyleEntities: List<WorkoutExerciseStyleEntity>,
)
