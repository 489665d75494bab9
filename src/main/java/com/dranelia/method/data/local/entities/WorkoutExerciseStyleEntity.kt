/*
 * Exercise-style category record for Gson, built by toEntityOrNull only from categories with an
 * id.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class WorkoutExerciseStyleEntity(
    @SerializedName("id") val id: String,

    @SerializedName("name") val name: String? = null,

    @SerializedName("cover") val cover: String? = null,
)
