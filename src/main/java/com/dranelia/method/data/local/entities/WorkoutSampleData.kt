/*
 * Sample workout for Gson mapping, with exercises grouped as a list of ExerciseSampleData lists.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without groupedExerciseList, it gets a new empty ArrayList rather than
 * null.
 */
data class WorkoutSampleData(
    @SerializedName("workout_id") val workoutId: String,
    @SerializedName("workout_name") val workoutName: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("workout_description") val description: String? = null,
    @SerializedName("own_workout") val isOwnWorkout: Boolean? = null,
    @SerializedName("grouped_exercise_list") val groupedExerciseList: List<List<ExerciseSampleData>>? = ArrayList(),
)
