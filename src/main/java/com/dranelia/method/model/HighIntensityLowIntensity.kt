/*
 * Holds a nullable time and color string, readable by Gson or kotlinx serialization.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class HighIntensityLowIntensity(
    @SerializedName("time")
    val time: Int?,
    @SerializedName("color")
    val color: String?)
