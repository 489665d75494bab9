/*
 * Holds integer carbs, fat and protein values; unlike the sibling models, these fields are
 * non-null with no defaults.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class PercentageX(
    @SerializedName("carbs")
    val carbs: Int,
    @SerializedName("fat")
    val fat: Int,
    @SerializedName("protein")
    val protein: Int,
)
