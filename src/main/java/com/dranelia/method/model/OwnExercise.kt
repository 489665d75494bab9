/*
 * Holds a user-defined workout's name, cover and week name as nullable strings mapped to JSON
 * keys.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class OwnExercise(
    @SerializedName("workout_name")
    var workout_name: String? = null,

    @SerializedName("workout_cover")
    var workout_cover: String? = null,

    @SerializedName("weekName")
    var weekName: String? = null
)
