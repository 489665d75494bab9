/*
 * Holds the workouts screen title and discount, mapped from JSON by Gson.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class WorkoutsScreenConfigResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("discount")
    val discount: String?,
)
