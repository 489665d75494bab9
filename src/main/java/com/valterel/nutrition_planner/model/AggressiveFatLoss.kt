/*
 * Gson-mapped Serializable settings with a nullable protein preference, body fat percentage and
 * centimetre measurements; absent JSON fields stay null.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AggressiveFatLoss (
    @SerializedName("protein_preferences")
    var proteinPreferences : Int? = null,

    @SerializedName("bodyfat_percentage")
    var bodyFatPercentage: Int? = null,

    @SerializedName("measurements_cm")
    var measurementsCm: MeasurementCm? = null
) : Serializable
