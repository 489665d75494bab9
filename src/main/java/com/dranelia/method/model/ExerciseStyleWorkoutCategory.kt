/*
 * Mutable Gson model of a workout category's name, id and cover, each null when absent.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class ExerciseStyleWorkoutCategory(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("cover") var cover: String? = null
)
