/*
 * Groups waist, hip and neck figures as nullable floats with null defaults, Gson-mapped and
 * Java-serializable.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MeasurementCm(
    @SerializedName("waist")
    var waist: Float? = null,
    @SerializedName("hip")
    var hip: Float? = null,
    @SerializedName("neck")
    var neck: Float? = null,

) : Serializable
