/*
 * Describes one program workout whose exercises arrive as nested lists, where each inner list of
 * OwnProgramExerciseSample forms one group.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so the class can be built with no arguments, and groupedExerciseList
 * then starts as an empty list rather than null.
 */
data class OwnProgramWorkoutSample(
    @SerializedName("workout_id")
    val workoutId: String? = null,
    @SerializedName("workout_name")
    val workoutName: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("workout_description")
    val workoutDescription: String? = null,
    @SerializedName("own_workout")
    val isOwnWorkout: Boolean? = null,
    @SerializedName("grouped_exercise_list")
    val groupedExerciseList: List<List<OwnProgramExerciseSample>>? = ArrayList()
)
