/*
 * Holds calories, carbs, fat and protein as non-null integers that Gson fills from matching JSON
 * keys.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class Meal (
    @SerializedName("calories")
    val calories: Int,
    @SerializedName("carbs")
    val carbs: Int,
    @SerializedName("fat")
    val fat: Int,
    @SerializedName("protein")
    val protein: Int,
)
