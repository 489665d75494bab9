/*
 * Gson-mapped, Serializable portion data: total and per-meal portion values, their details, an
 * edited integer, notes and a system flag. Every field defaults to null.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VisualPortions(
    @SerializedName ("total")
    var total: NutritionVisual? = null,
    @SerializedName("meal")
    var meal: NutritionVisual? = null,
    @SerializedName("meta")
    var meta: NutritionVisualDetails? = null,
    @SerializedName ("edited")
    var edited: Int? = null,
    @SerializedName ("notes")
    var notes: String? = null,
    @SerializedName ("is_system")
    val isSystem: Boolean? = null
): Serializable
