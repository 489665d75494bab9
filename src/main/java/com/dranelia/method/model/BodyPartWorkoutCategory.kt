package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * A body-part tag of the workout library; an omitted key stays null.
 */
data class BodyPartWorkoutCategory(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("cover") var cover: String? = null
)
