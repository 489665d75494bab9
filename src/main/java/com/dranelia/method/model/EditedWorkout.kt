/*
 * Pairs a workout id with a string holding that workout's JSON.
 */
package com.dranelia.method.model

data class EditedWorkout(
    val workoutId: String, val workoutJsonString: String
)
