/*
 * Carries one workout's fields; exercises come as a list of groups, each its own list.
 */
package com.dranelia.method.domain.model.program

data class WorkoutSample(
    val workoutId: String,
    val workoutName: String? = null,
    val cover: String? = null,
    val description: String? = null,
    val isOwnWorkout: Boolean? = null,
    val groupedExerciseList: List<List<ExerciseSample>> = emptyList(),
)
