/*
 * Maps the reply's post array to a nullable list of Exercise objects.
 */
package com.dranelia.method.domain.response

import com.dranelia.method.model.Exercise
import com.google.gson.annotations.SerializedName

data class SwapExerciseResponse(
    @SerializedName("post")
    val listExercise: List<Exercise>?
)
