/*
 * Swap-exercise response whose Exercise list comes from the JSON key post and may be null.
 */
package com.dranelia.method.data.remote.model.exercise

import com.dranelia.method.model.Exercise
import com.google.gson.annotations.SerializedName

data class SwapExerciseResponse (
    @SerializedName("post")
    val listExercise: List<Exercise>?
)
