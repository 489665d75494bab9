/*
 * Holds a user's workout rest timer and weight unit, mapped to snake_case JSON keys by Gson.
 */
package com.dranelia.method.common.dataHelper.models.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserPreferences(
    @SerializedName("workout_rest_timer")
    var workoutRestTimer: Int?,
    @SerializedName("workout_weight_unit")
    val workoutWeightUnit: String? = "",
) : Serializable
