/*
 * Holds one saved cardio workout decoded from JSON. Every field is nullable, so a null in the data
 * is kept as null rather than failing. The saved_cardio field nests a list of this same type, so
 * one class can serve both as a wrapper around a list and as each item in that list.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Both Gson and kotlinx.serialization can read this class. Each property name already equals its
 * SerializedName key, so both libraries map the same JSON keys.
 */
@Serializable
data class SaveCardio(
    @SerializedName("saved_cardio")
    val saved_cardio: List<SaveCardio>?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("warm_up")
    val warm_up: WarmUpCoolDown?,
    @SerializedName("high_intensity")
    val high_intensity: HighIntensityLowIntensity?,
    @SerializedName("low_intensity")
    val low_intensity: HighIntensityLowIntensity?,
    @SerializedName("cool_down")
    val cool_down: WarmUpCoolDown?,
    @SerializedName("interval_cycle")
    val interval_cycle: Int?,
    @SerializedName("total_time")
    val total_time: Int?,
    @SerializedName("time")
    val time: Int?,
    @SerializedName("cover")
    val cover: String?,
    @SerializedName("save_for_later")
    val save_for_later: Int?,
    @SerializedName("timestamp")
    val timestamp: Long?,
    @SerializedName("rating")
    val rating: Int?,
    @SerializedName("extra_notes")
    val extra_notes: String?,
    @SerializedName("default_saved")
    val default_saved: Int?,
    @SerializedName("audio_intro")
    val audio_intro: String?,
    @SerializedName("total_duration")
    val total_duration: Int?

)
