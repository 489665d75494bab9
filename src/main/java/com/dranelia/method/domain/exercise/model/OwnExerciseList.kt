/*
 * Maps exercise JSON keys onto Kotlin properties through Gson annotations.
 */
package com.dranelia.method.domain.exercise.model

import com.google.gson.annotations.SerializedName

/**
 * Only name is non-nullable; the other three may be null.
 */
data class OwnExerciseList(
    @SerializedName("exercise_name") val name: String,
    @SerializedName("exercise_notes") val note: String?,
    @SerializedName("body_part") val bodyPartId: Int? = null,
    @SerializedName("exercise_type") val exerciseTypeId: Int? = null,
)
