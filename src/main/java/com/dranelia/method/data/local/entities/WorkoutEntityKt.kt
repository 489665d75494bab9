@file:JvmName("WorkoutEntityKt")

package com.dranelia.method.data.local.entities

import com.dranelia.method.model.BodyPartWorkoutCategory
import com.dranelia.method.model.ExerciseStyleWorkoutCategory
import com.dranelia.method.model.GeneralWorkout

/**
 * Returns null when the source has no workoutId; every other field is copied as-is, nulls
 * included.
 */
fun GeneralWorkout.toEntityOrNull(): WorkoutEntity? {
    return WorkoutEntity(
        // An entity needs an id, so items without one are skipped
        workoutId = workoutId ?: return null,
        workoutName = workoutName,
        workoutDescription = workoutDescription,
        titleDescription = titleDescription,
        isOwnWorkout = isOwnWorkout,
        cover = cover,
        tags = tags,
        weekIndexes = weekIndexes,
    )
}

/**
 * Same rule as the workout mapping: a missing id yields null rather than an entity.
 */
fun BodyPartWorkoutCategory.toEntityOrNull(): WorkoutBodyPartEntity? {
    return WorkoutBodyPartEntity(
        // An entity needs an id, so items without one are skipped
        id = id ?: return null,
        name = name,
        cover = cover,
    )
}

/**
 * A missing id yields null; name and cover are copied unchanged, even when null.
 */
fun ExerciseStyleWorkoutCategory.toEntityOrNull(): WorkoutExerciseStyleEntity? {
    return WorkoutExerciseStyleEntity(
        // An entity needs an id, so items without one are skipped
        id = id ?: return null,
        name = name,
        cover = cover,
    )
}

/**
 * These names are stored identifiers, so renaming one stops matching data saved under the old
 * name.
 */
const val TABLE_WORKOUT_LIBRARY = "table_workout_library"
const val TABLE_WORKOUT_BODY_PARTS = "table_workout_body_parts"
const val TABLE_WORKOUT_EXERCISE_STYLES = "table_workout_exercise_styles"
