/*
 * Holds one nullable time value, mapped to the "time" key for Gson.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class WarmUpCoolDown(
    @SerializedName("time")
    val time: Int?
)
