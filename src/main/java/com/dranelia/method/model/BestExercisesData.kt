package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * The "best_exercises" block of the complete-workout response (PostWorkout.bestExercises): the
 * totals and best sets shown on the post-workout share card (PostWorkoutViewModel).
 */
data class BestExercisesData(
    @SerializedName("total_set")
    val totalSet: Int? = null,
    @SerializedName("total_tonnage")
    val totalTonnage: String? = null,
    @SerializedName("personal_record")
    val personalRecord: Int? = null,
    @SerializedName("exercises")
    val bestExercisesList: List<BestExerciseItem>? = null,
)

/** One exercise of the share card: its name, its best set as text and whether it is a record. */
data class BestExerciseItem(
    @SerializedName("exercise_name")
    val exerciseName: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("is_personal_record")
    val isPersonalRecord: Boolean? = null,
)
