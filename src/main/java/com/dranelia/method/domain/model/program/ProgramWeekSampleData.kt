/*
 * Pairs an optional week number with its sample workouts, both nullable.
 */
package com.dranelia.method.domain.model.program

data class ProgramWeekSampleData(
    val week: Int? = null,
    val workoutList: List<WorkoutSample>? = null
)
