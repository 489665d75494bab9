/*
 * Holds two FoodData lists, an untyped category list and page data; every field is nullable, so
 * callers must check each one.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class PreviousMeal(
    @SerializedName("meal_data")
    val meal_data: List<FoodData>?,
    @SerializedName("category")
    val category: List<Any>?,
    @SerializedName("food")
    val food: List<FoodData>?,
    @SerializedName("page")
    val page: NutritionPageResponse?,
)
