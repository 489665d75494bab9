/*
 * Groups a draft workout's name, cover and exercises for Gson, writing the exercise list under the
 * JSON key "sets".
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class DraftOwnWorkoutData(
    @SerializedName("workout_name")
    val workoutName: String?,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("sets")
    val draftExercises: List<DraftOwnExerciseData>? = null,

    @SerializedName("setsCountList")
    val setsCountList: List<Int>? = null
)
