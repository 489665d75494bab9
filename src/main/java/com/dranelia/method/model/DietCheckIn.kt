/*
 * Holds one diet check-in as Gson reads it from JSON under the keys named in each @SerializedName:
 * weight and goal, measurements, photos, ratings, macros and notes. Every property is nullable,
 * and checkin_index is the only one that can be reassigned.
 */
package com.dranelia.method.model

import com.dranelia.method.views.PhotoItem
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DietCheckIn(
    @SerializedName("weight") val weight: Float?,
    @SerializedName("goal_weight") val goal_weight: String?,
    @SerializedName("weight_type") val weight_type: String?,
    @SerializedName("time") val time: Long?,
    @SerializedName("measurements") val measurements: ArrayList<Measurement>?,
    @SerializedName("files") val files: ArrayList<PhotoItem>?,
    @SerializedName("sleep_rating") val sleep_rating: Int?,
    @SerializedName("energy_rating") val energy_rating: Int?,
    @SerializedName("appetite_rating") val appetite_rating: Int?,
    @SerializedName("protein") val protein: Int?,
    @SerializedName("fat") val fat: Int?,
    @SerializedName("carbs") val carbs: Int?,
    @SerializedName("calories") val calories: Int?,
    @SerializedName("goal") val goal: String?,
    @SerializedName("activity_level") val activity_level: String?,
    @SerializedName("diet_notes") val diet_notes: String?,

    var checkin_index: Int?
) {
    /**
     * Treats time as seconds and scales it to milliseconds, so a time of 2 gives Date(2000), and a
     * null time gives Date(0).
     */
    val date: Date
        get() = Date((this.time ?: 0L) * 1000L)
}
