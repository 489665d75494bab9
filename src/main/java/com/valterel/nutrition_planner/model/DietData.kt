/*
 * Gson maps the JSON key "dietData" into a nullable DietDataX wrapper.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class DietData(
    @SerializedName("dietData")
    val dietData: DietDataX?
)
