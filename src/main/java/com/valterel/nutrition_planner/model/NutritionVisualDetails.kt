/*
 * Groups an optional ViewDetails for each nutrient, plus fruits. The Kotlin names differ from the
 * JSON keys, so mapping depends on the @SerializedName values.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NutritionVisualDetails(
    @SerializedName("protein")
    var proteinDetails: ViewDetails? = null,
    @SerializedName("carbs")
    var carbsDetails: ViewDetails? = null,
    @SerializedName("fat")
    var fatDetails: ViewDetails? = null,
    @SerializedName("vegetables")
    var vegetablesDetails: ViewDetails? = null,
    @SerializedName("fruits")
    var fruitsDetails: ViewDetails? = null,
) : Serializable
