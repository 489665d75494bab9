/*
 * Serializable weight mapped by Gson; getWeight returns a number chosen by unit.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Weight(
    @SerializedName("unit")
    var unit: String?,
    @SerializedName("value")
    var value: String?,
    @SerializedName("lbs")
    var lbs: Float?,
    @SerializedName("kg")
    var kg: Float?,
) : Serializable {
    fun getWeight(): Float? {
        // Units other than "kg", even null, read lbs; if that field is null, value is parsed,
        // giving null when unparseable.
        return when (unit) {
            "kg" -> kg ?: value?.toFloatOrNull()
            else -> lbs ?: value?.toFloatOrNull()
        }
    }
}
