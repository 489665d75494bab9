/*
 * Holds a height whose fields Gson maps from JSON; none has a default, so every argument must be
 * passed explicitly.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Height(
    @SerializedName("unit")
    var unit: String?,
    @SerializedName("value")
    var value: String?,
    @SerializedName("inches")
    var inches: Float?,
    @SerializedName("cm")
    var cm: Float?
) : Serializable
