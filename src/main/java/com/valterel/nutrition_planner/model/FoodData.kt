/*
 * Describes a food item parsed by Gson, with nutrition and consumed Macros, serving sizes and
 * mutable selection state such as quantity, check flag and chosen serving size. Computed
 * properties turn these into display text: the chosen serving size times the quantity, followed by
 * the unit, with any brand prefixed.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import unnamed.Macros

data class FoodData(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("nutrition_values") val nutritionValues: Macros?,
    @SerializedName("serving_size") val servingSize: String?,
    @SerializedName("serving_unit") val servingUnit: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("is_verified") val isVerified: String?,
    @SerializedName("brand_name") val brandName: String?,
    @SerializedName("quantity") var quantity: String?,
    @SerializedName("isChecked") var isChecked: Boolean?,
    @SerializedName("consumed_macros") val consumedMacros: Macros?,
    @SerializedName("category") val category: String?,
    @SerializedName("default_serving_size") val defaultServingSize: String?,
    @SerializedName("selected_serving_size") var selectedServingSize: String?
){
    /**
     * Empty when brandName is null or empty, otherwise the brand followed by a comma and a space,
     * e.g. "Oats, ".
     */
    val brandSubstring: String get() {
        return if (!brandName.isNullOrEmpty()) {
            "$brandName, "
        } else {
            ""
        }
    }

    val quantityDisplay: String get() {
        // The selected size wins, then the default, then servingSize; a missing or unparseable
        // value counts as 1.
        val servingSizeToUse = selectedServingSize ?: defaultServingSize ?: servingSize
        val servingSizeValue = servingSizeToUse?.toFloatOrNull() ?: 1f
        // A non-finite quantity falls back to a single serving
        val quantityValue = quantity?.toFloatOrNull()?.takeIf { it.isFinite() } ?: 1f
        val totalServingSize = (servingSizeValue * quantityValue).takeIf { it.isFinite() }
        // E.g. serving "30", quantity "2.5" and unit "g" give "75g"; toInt truncates, and an
        // infinite product shows 1.
        return "$brandSubstring${totalServingSize?.toInt() ?: 1}$servingUnit"
    }
}
