package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

/**
 * A sample workout of a program; each inner list of groupedExerciseList is one exercise group.
 */
data class ProgramDetailsWorkoutSample(
    @SerializedName("workout_id")
    val id: String?,
    @SerializedName("workout_name")
    val name: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("workout_description")
    val workoutDescription: String? = null,
    @SerializedName("own_workout")
    val isOwnWorkout: Boolean? = null,
    @SerializedName("grouped_exercise_list")
    val groupedExerciseList: List<List<ProgramDetailsExerciseSample?>?>? = null
)
