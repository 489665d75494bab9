/*
 * Gson-parsed exercise library payload holding body part and exercise type category lists plus
 * exercises.
 */
package com.dranelia.method.model.exercise

import com.dranelia.method.model.Exercise
import com.google.gson.annotations.SerializedName

/**
 * Exercises come from the JSON key post.
 */
data class ExerciseLibraryDataResponse(
    @SerializedName("body_part") val bodyParts: List<ExerciseCategoryResponse>? = null,
    @SerializedName("exercise_type") val exerciseTypes: List<ExerciseCategoryResponse>? = null,
    @SerializedName("post") val exercises: List<Exercise>? = null,
)
