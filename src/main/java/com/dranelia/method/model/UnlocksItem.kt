/*
 * Holds one unlockable item as Gson reads it, with every property nullable and mutable so absent
 * JSON keys give null; is_unlocked arrives as an Int, not a Boolean.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class UnlocksItem(
    @SerializedName("title") var title: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("covers") var covers: ArrayList<String>?,
    @SerializedName("is_unlocked") var is_unlocked: Int?,
    @SerializedName("unlock_points") var unlock_points: Int?,
    @SerializedName("progress") var progress: Float?,
    @SerializedName("plan_id") var plan_id: Int?
)
