/*
 * Carries a workout's progress media: an optional video and image, each null when absent from
 * JSON.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class WorkoutProgressMedia(
    @SerializedName("video")
    val video: LogWorkoutVideo? = null,

    @SerializedName("image")
    val image: String? = null
)
